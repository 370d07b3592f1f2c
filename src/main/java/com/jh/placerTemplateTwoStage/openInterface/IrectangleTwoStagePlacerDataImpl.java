/*
 * Collects the menu items reachable from one home layout. getTwoStagePlacerData walks each
 * Container of the layout recursively and turns widget ids into JHMenuItem entries from the shared
 * main menu. It then filters the result through CheckAuthorityUtil. The working list is a field
 * cleared at the start of every call, so calls on one instance must not overlap.
 */
package com.jh.placerTemplateTwoStage.openInterface;

import android.text.TextUtils;
import android.view.View;

import com.jh.placerTemplate.analytical.layout.model.Container;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplateTwoStage.analytical.layout.LayoutControllerImpl;
import com.jh.placerTemplateTwoStage.utils.CheckAuthorityUtil;
import com.jh.templateinterface.interfaces.IrectangleTwoStagePlacerData;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;

import java.util.ArrayList;

public class IrectangleTwoStagePlacerDataImpl implements IrectangleTwoStagePlacerData {

	/**
	 * Accumulator filled by both initElements overloads and reused across calls.
	 */
	private ArrayList<JHMenuItem> items = new ArrayList<JHMenuItem>();
	
	@Override
	public ArrayList<JHMenuItem> getTwoStagePlacerData(String homeId) {

		// Cleared first so that items from an earlier homeId do not carry over.
		items.clear();
		ArrayList<Container> layout = LayoutControllerImpl.getInstance().getLayout(homeId);
		
		if (layout != null && layout.size() > 0) {
			for (Container nav : layout) {
				initElements(nav);
			}
		}
		
		// A null or empty layout still reaches the authority filter, with an empty list.
		return CheckAuthorityUtil.getInstance().checkJHMenuItemAuthorityList(items);
	}
	
	
	@Override
	public void setClickListener(View v,Object model) {
        // Click binding is handed to the MenuBinder obtained from the view's context.
        MenuBinder.getInstance(v.getContext()).setClickListener(v, model);
    }
	
	protected void initElements(Container nav){
		
		// Nested Containers recurse, and Widgets go to the Widget overload; any other element type
		// is ignored.
		for (Object object : nav.elements) {
		      if (object instanceof Container) {
		        Container container = (Container) object;
		        initElements(container);
		      }
		      if(object instanceof Widget){
		    	  initElements((Widget)object);  
		      }
		    }
	}
	
	protected void initElements(Widget widget) {
		
		// A widget with no children is itself an entry: its id is looked up and added if the main
		// menu has it. A widget with children never adds its own id.
		if (widget.elements == null || widget.elements.size() == 0) {
			if (!TextUtils.isEmpty(widget.id)) {
				JHMenuItem item = MenuControllerImpl.getInstance().getMainMenu().get(widget.id);
				if(item != null){
					items.add(item);
				}
			}
			return;
		}
		
		for (Object object : widget.elements) {
			
			if (object instanceof Widget) {
		    	  Widget child = (Widget) object;
		    	  // A child that has children is recursed into first, and then its own non-empty
		    	  // id is also looked up. For parent P with child C (id "c") holding leaf D (id
		    	  // "d"), the list gets d, then c.
		    	  if (child.elements != null && child.elements.size() > 0) {
					  initElements((Widget)object);  
		    	  }
			}
			if (!(object instanceof Widget)){
				continue;
			}
			
			Widget child = (Widget) object;
			if (TextUtils.isEmpty(child.id)) {
				continue;
			}
			
			JHMenuItem item = MenuControllerImpl.getInstance().getMainMenu().get(child.id);
			if(item != null){
				items.add(item);
			}
		}
	}

}
