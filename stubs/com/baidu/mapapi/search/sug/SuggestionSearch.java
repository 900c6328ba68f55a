// map SDK stand-in (search): place suggestions from Android's Geocoder, answered on the main looper.
package com.baidu.mapapi.search.sug;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private static final int MAX_RESULTS = 10;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Geocoder geocoder;
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch(Context context) {
        geocoder = context != null ? new Geocoder(context) : null;
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch(SDKInitializer.getContext());
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (geocoder == null) {
            answer(null);
            return true;
        }
        try {
            // City and keyword are joined with no separator into one name query of up to ten
            // addresses, where the SDK sends both to its suggestion service.
            geocoder.getFromLocationName(option.city + option.keyword, MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer(addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    answer(null);
                }
            });
        } catch (Exception e) {
            answer(null);
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }

    // One suggestion per address; none found gives a null list.
    private void answer(List<Address> addresses) {
        List<SuggestionResult.SuggestionInfo> infos = null;
        if (addresses != null && !addresses.isEmpty()) {
            infos = new ArrayList<>();
            for (Address address : addresses) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                // Key is the feature name, else the first address line; a hit without coordinates
                // leaves pt null.
                info.key = address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
                info.city = address.getLocality();
                info.district = address.getSubLocality();
                if (address.hasLatitude() && address.hasLongitude()) {
                    info.pt = new LatLng(address.getLatitude(), address.getLongitude());
                }
                infos.add(info);
            }
        }
        SuggestionResult result = new SuggestionResult(infos);
        handler.post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
    }
}
