// Stand-in for the platform template's fragment provider interface.
package com.jh.templateinterface.interfaces;

import android.support.v4.app.Fragment;

import com.jh.templateinterface.model.SideiItemDto;

public interface IShowFragment {
	BaseFragment_ getFragment(SideiItemDto itemDto, BaseFragment_ fragment);

	BaseFragment_ getFragment(String itemDto, BaseFragment_ fragment);

	Fragment getFragment(String itemDto);
}
