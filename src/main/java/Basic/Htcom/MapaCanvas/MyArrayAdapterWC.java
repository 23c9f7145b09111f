/*
 * Feeds a multiple-choice list of ObjectColors. The platform's simple_list_item_multiple_choice
 * row supplies the check mark, which the ListView's checked positions drive; only the row's text
 * is replaced.
 */
package Basic.Htcom.MapaCanvas;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Entity list of the redraw filter: each ObjectColor's description with a check mark.
 */
public class MyArrayAdapterWC extends ArrayAdapter<ObjectColor> {

	public MyArrayAdapterWC(Context context, List<ObjectColor> colours) {
		super(context, android.R.layout.simple_list_item_multiple_choice, colours);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		// Replaces the toString text that the superclass set with the description.
		row.setText(getItem(position).getDescr());
		return row;
	}
}
