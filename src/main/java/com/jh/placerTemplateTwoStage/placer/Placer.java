/*
 * Fetches the layout for its menu id from LayoutControllerImpl and builds views into four
 * LinearLayouts supplied by the caller. Top-level containers are routed by position, and each
 * becomes rows inside its area. Each leaf widget found in the main menu becomes a tile registered
 * with the WidgetControler for the row's context. Tiles carry no text until that controller's
 * notifyData runs.
 */
package com.jh.placerTemplateTwoStage.placer;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.placerTemplate.analytical.layout.model.Container;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplateTwoStage.analytical.layout.LayoutControllerImpl;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;

/**
 * Draws the layout of a menu id: each container is a row of tiles in the area its position names
 * (bottom, title_left, title_right, else the content); each widget of the main menu is one tile.
 */
public class Placer {

	private String menuId;
	/**
	 * The layout resource inflated for each tile; a value of 0 or less falls back to a plain
	 * TextView.
	 */
	private int resourceId;

	public Placer(String menuId, int resourceId) {
		this.menuId = menuId;
		this.resourceId = resourceId;
	}

	public void draw(LinearLayout content, LinearLayout bottom, LinearLayout titleRight, LinearLayout titleLeft) {
		ArrayList<Container> layout = LayoutControllerImpl.getInstance().getLayout(menuId);
		if (layout == null) {
			return;
		}
		for (Container container : layout) {
			LinearLayout area = content;
			if ("bottom".equals(container.position)) {
				area = bottom;
			} else if ("title_right".equals(container.position)) {
				area = titleRight;
			} else if ("title_left".equals(container.position)) {
				area = titleLeft;
			}
			drawContainer(area, container);
		}
	}

	private void drawContainer(LinearLayout area, Container container) {
		// Example: elements [w1, c, w2] give a row holding w1, then c's own rows, then a new row
		// holding w2. The order on screen follows the JSON order.
		LinearLayout row = newRow(area);
		for (Object element : container.elements) {
			if (element instanceof Container) {
				// A nested container is drawn into its parent's area whatever its own position is.
				// A new row follows it so later widgets appear below it rather than in the earlier
				// row.
				drawContainer(area, (Container) element);
				row = newRow(area);
			} else if (element instanceof Widget) {
				drawWidget(row, (Widget) element);
			}
		}
	}

	private static LinearLayout newRow(LinearLayout area) {
		LinearLayout row = new LinearLayout(area.getContext());
		area.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	private void drawWidget(LinearLayout row, Widget widget) {
		// A widget with children acts as a group: only its widget children are drawn, all into the
		// same row, and the group's own id is never looked up.
		if (widget.elements != null && widget.elements.size() > 0) {
			for (Object element : widget.elements) {
				if (element instanceof Widget) {
					drawWidget(row, (Widget) element);
				}
			}
			return;
		}
		JHMenuItem item = MenuControllerImpl.getInstance().getMainMenu().get(widget.id);
		// An id missing from the main menu draws no tile at all.
		if (item == null) {
			return;
		}
		View tile;
		if (resourceId > 0) {
			// The row is passed as the parent so layout attributes resolve, but the tile is not
			// attached here; addView below attaches it with weighted params.
			tile = LayoutInflater.from(row.getContext()).inflate(resourceId, row, false);
		} else {
			TextView text = new TextView(row.getContext());
			text.setGravity(Gravity.CENTER);
			text.setPadding(16, 12, 16, 12);
			text.setBackgroundResource(R.drawable.placer_tile);
			tile = text;
		}
		// A weight of 1 on every tile splits the row's leftover width equally among them.
		row.addView(tile, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		// Registered under the row's context, so notifyData on that context's controller later
		// fills in the tile and binds its click.
		WidgetControler.getInstance(row.getContext()).addWidget(tile, item);
	}
}
