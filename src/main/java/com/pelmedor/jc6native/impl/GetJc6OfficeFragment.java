/*
 * Hands out one shared instance that builds the office fragment for a string item. Of its three
 * methods, only the one taking just a string returns a fragment; the two that also take a base
 * fragment return null.
 */
package com.pelmedor.jc6native.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jh.templateinterface.interfaces.BaseFragment_;
import com.jh.templateinterface.interfaces.IShowFragment;
import com.jh.templateinterface.model.SideiItemDto;
import com.pelmedor.jc6native.fragment.Jc6OfficeFragment;

/**
 * Jc6 实现IShowFragment接口 显示的fragment
 */

public class GetJc6OfficeFragment implements IShowFragment {

	private static GetJc6OfficeFragment inst = new GetJc6OfficeFragment();

	private GetJc6OfficeFragment() {
	}

	public static GetJc6OfficeFragment getInstance() {
		return inst;
	}

	@Override
	public BaseFragment_ getFragment(SideiItemDto itemDto, BaseFragment_ fragment) {
		return null;
	}

	@Override
	public BaseFragment_ getFragment(String itemDto, BaseFragment_ fragment) {
		return null;
	}

	@Override
	public Fragment getFragment(String itemDto) {
		// The item string goes both to the constructor and into the arguments under the key
		// "itemString", so the fragment can read it again after Android recreates it from its
		// arguments.
		Fragment f = new Jc6OfficeFragment(itemDto);
		Bundle args = new Bundle();
		args.putString("itemString", itemDto);
		f.setArguments(args);
		return f;

	}

}
