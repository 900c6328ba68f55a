/*
 * Draws rows for Baidu suggestion entries, showing the province choices and address suggestions in
 * two different ways. A tagged province row shows only its city name and a city icon. Any other
 * row shows a selection icon and an address joined from city, district and key. Tapping a row's
 * address text passes the entry and its position to the listener from BaseAdapter.
 */
package com.lansanix.travelbt.boast.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.actfras.PlanSearchFragment;

public class AddressAdapter extends BaseAdapter<SuggestionResult.SuggestionInfo,AddressAdapter.ViewHolder>{
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_position, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        SuggestionResult.SuggestionInfo suggestionInfo = data.get(position);

        // The null check on the tag comes first because suggestion results may have no tag. Any
        // untagged entry goes to the address branch.
        if(suggestionInfo.getTag() != null && suggestionInfo.getTag().equalsIgnoreCase(PlanSearchFragment.ADDRESS_CITY_TAG)) {

            viewHolder.address.setText(suggestionInfo.getCity() == null ? "" : suggestionInfo.getCity());
            viewHolder.cityIcon.setVisibility(View.VISIBLE);
            viewHolder.selectIcon.setVisibility(View.GONE);
        } else {
            viewHolder.cityIcon.setVisibility(View.GONE);
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
            // Only the non-empty parts among city, district and key are joined, with "-" between
            // them. For example, city A, an empty district and key K give "A-K", and only district
            // D gives "D".
            StringBuilder addressBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(suggestionInfo.getCity())) {
                addressBuilder.append(suggestionInfo.getCity());
            }

            if (!TextUtils.isEmpty(suggestionInfo.getDistrict())) {
                if (!TextUtils.isEmpty(addressBuilder.toString())) {
                    addressBuilder.append("-");
                    addressBuilder.append(suggestionInfo.getDistrict());
                } else {
                    addressBuilder.append(suggestionInfo.getDistrict());
                }
            }
            if (!TextUtils.isEmpty(suggestionInfo.getKey())) {
                if (!TextUtils.isEmpty(addressBuilder.toString())) {
                    addressBuilder.append("-");
                    addressBuilder.append(suggestionInfo.getKey());
                } else {
                    addressBuilder.append(suggestionInfo.getKey());
                }
            }
            viewHolder.address.setText(addressBuilder.toString());
        }

        // The click is attached to the address text rather than the whole row. The position passed
        // on is the one captured when this row was bound.
        viewHolder.address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onItemClick(view,suggestionInfo,position);
                }
            }
        });
    }

    /**
     * Caches the address text and the two icons, whose visibility the bind step swaps depending on
     * the row kind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView address;
        private ImageView cityIcon;
        private ImageView selectIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            this.address = itemView.findViewById(R.id.pdt_address);
            this.cityIcon = itemView.findViewById(R.id.pdt_city_icon);
            this.selectIcon = itemView.findViewById(R.id.pdt_selected_icon);
        }
    }
}
