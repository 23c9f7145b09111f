/*
 * Feeds the legend list. Each row is the dialog_anatel_legnd_item layout, whose text view shows an
 * ObjectColor's description painted in that ObjectColor's colour.
 */
package Basic.Htcom.MapaCanvas;

import Basic.Htcom.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Legend rows: each ObjectColor's description written in its own colour.
 */
public class MyArrayAdapter extends ArrayAdapter<ObjectColor> {

	public MyArrayAdapter(Context context, List<ObjectColor> colours) {
		super(context, R.layout.dialog_anatel_legnd_item, colours);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only a null convertView is inflated, taking the
		// parent's layout params without being attached to it.
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.dialog_anatel_legnd_item, parent, false);
		TextView text = (TextView) row.findViewById(R.id.dialog_anatel_legendTextView);
		ObjectColor colour = getItem(position);
		text.setText(colour.getDescr());
		text.setTextColor(colour.getColor());
		return row;
	}
}
