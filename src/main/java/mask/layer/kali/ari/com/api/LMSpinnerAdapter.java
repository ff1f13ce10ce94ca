/*
 * A string ArrayAdapter that styles each row the base adapter produces before returning it, for
 * both the closed and the drop-down view.
 */
package mask.layer.kali.ari.com.api;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter whose entries, closed and dropped down, are centred and set in the app font.
 */
public class LMSpinnerAdapter extends ArrayAdapter<String> {
    /**
     * Loaded once per adapter from fonts/lm.otf and reused for every row.
     */
    private Typeface typeface;

    public LMSpinnerAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/lm.otf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With only a layout resource given, the base adapter needs that layout's root to be a
        // TextView, which styled also casts to.
        return styled(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return styled(super.getDropDownView(position, convertView, parent));
    }

    /**
     * Runs on every bind, so recycled views get the font and centring again.
     */
    private View styled(View view) {
        TextView text = (TextView) view;
        text.setTypeface(typeface);
        text.setGravity(Gravity.CENTER);
        return view;
    }
}
