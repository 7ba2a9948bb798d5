/*
 * Shows Prizewinner records in a RecyclerView, one prizewinner_list row per record.
 * onCreateViewHolder inflates the row, and the inner ViewHolder looks up its TextViews once.
 * onBindViewHolder then fills them from the record at that position, including a Gujarati
 * congratulation sentence built from the year, percentage and getStd_id value. Every position
 * reports the same view type, so all rows share one pool of holders.
 */
package com.talrolor.parivar.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrolor.parivar.Modal.Prizewinner;
import com.talrolor.parivar.R;

import java.util.List;

public class prizewinner_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM=0;
	/**
	 * Both type constants are 0, so whichever one getItemViewType returns, RecyclerView sees a
	 * single type.
	 */
	private static final int TYPE_HEADER=0;
    private List<Prizewinner> arrayListcategory;
    SharedPreferences login;
    private LayoutInflater inflater;
	public static Dialog dialog1;
	private Context context;
    public prizewinner_adapter(Context context, List<Prizewinner> arrayListcategory) {
        this.context = context;
        this.arrayListcategory = arrayListcategory;
        inflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
        // Opens the app-private USER_PREFS preferences and keeps them in login.
        login = context.getSharedPreferences("USER_PREFS", context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is not read, so each holder gets the same layout; attachToRoot is false because
		// RecyclerView attaches the row itself.
		View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.prizewinner_list, parent, false);
			return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// onCreateViewHolder only ever returns ViewHolder, so this check passes for every row.
		if(holder instanceof ViewHolder) {
			ViewHolder pvh = (ViewHolder) holder;
			pvh.textname.setText(arrayListcategory.get(position).getName());
			pvh.textvillage.setText("ગામ :- "+arrayListcategory.get(position).getV_guj_name());
			pvh.textnumber.setText(arrayListcategory.get(position).getStd_name());
			// The rank view and the number inside the sentence below both come from getStd_id,
			// while the standard line shows getStd_name.
			pvh.textrank.setText(arrayListcategory.get(position).getStd_id());
			// Fixed Gujarati text wraps year, percentage and getStd_id; for a percentage of 92 the
			// middle reads "92 % " followed by the fixed words.
			pvh.tvwin.setText("વર્ષ "+arrayListcategory.get(position).getYear()+" માં "+arrayListcategory.get(position).getPercentage()+" % સાથે "+ arrayListcategory.get(position).getStd_id() + " નંબર મેળવેલ છે. તો તેને અને તેના માતા પિતા ને ઉદાહરણ મંડળ ખુબ ખુબ અભિનંદન પાઠવે છે.");

		} else if (holder instanceof ViewHolder) {
			ViewHolder pvh = (ViewHolder) holder;
		}
    }

    @Override
    public int getItemCount() {
        // The count follows the list held by reference, so changes to it appear only after the
        // adapter is notified.
        return arrayListcategory.size();
    }
	@Override
	public int getItemViewType(int position) {
		// Both branches return TYPE_HEADER, so positions 0, 2, 5 and 9 get the same type as every
		// other row.
		if (isPositionHeader(position))
			return TYPE_HEADER;
		return TYPE_HEADER;
	}

	private boolean isPositionHeader(int position) {
		return position == 0 || position == 2 || position == 5 || position == 9;
	}
	/**
	 * Caches the row's TextViews so the findViewById lookups run once per inflated row rather than
	 * on every bind.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textname, textnumber, texthodo,textvillage,tvwin,textrank;

        public ViewHolder(View itemView) {
            super(itemView);
            textname = (TextView) itemView.findViewById(R.id.textname);
            textnumber = (TextView) itemView.findViewById(R.id.std);
            texthodo = (TextView) itemView.findViewById(R.id.textaddress);
            textvillage=(TextView)itemView.findViewById(R.id.tvvillage);
            tvwin=(TextView)itemView.findViewById(R.id.textBusiness);
			textrank=(TextView)itemView.findViewById(R.id.textrank);
        }
    }

}
