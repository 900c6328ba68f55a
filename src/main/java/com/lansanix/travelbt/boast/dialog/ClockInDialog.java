/*
 * Clock-in dialog. The constructor fills the time once, show calls tryLocate, and a LocationClient
 * created on first use writes the first fix's address into the address field and then stops.
 * Without permission tryLocate only requests it and returns, so the activity must call tryLocate
 * again after the grant. Sure reads whatever the three fields hold at that moment, so the address
 * may still be the yy_locating text.
 */
package com.lansanix.travelbt.boast.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lansanix.common.util.TimeUtil;
import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.apputils.PermissionUtils;

/**
 * Clock-in card: the current time, the address of one location fix and the weather typed by the
 * user. Sure hands the three texts to the callback and closes.
 */
public class ClockInDialog extends Dialog {
    private Activity activity;
    private OnSureCallback callback;
    private TextView timeView;
    private TextView addressView;
    private EditText weatherView;
    private LocationClient locationClient;

    public ClockInDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_clock_in);
        timeView = findViewById(R.id.pdt_clock_time);
        addressView = findViewById(R.id.pdt_clock_address);
        weatherView = findViewById(R.id.pdt_clock_weather);
        // The time is taken when the dialog is built, not when it is shown, so a dialog shown
        // later keeps the build time.
        timeView.setText(TimeUtil.getNow());
        findViewById(R.id.pdt_clock_cancel).setOnClickListener(v -> dismiss());
        // The fields are passed as they stand; an empty weather arrives as "".
        findViewById(R.id.pdt_clock_sure).setOnClickListener(v -> {
            if (callback != null) {
                callback.onSure(timeView.getText().toString(), addressView.getText().toString(),
                        weatherView.getText().toString());
            }
            // Closes even when no callback is set.
            dismiss();
        });
    }

    /**
     * Returns this for chaining, e.g. new ClockInDialog(a).setCallback(cb).show().
     */
    public ClockInDialog setCallback(OnSureCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Locating starts only after the dialog is visible, so each show begins a new fix.
        tryLocate();
    }

    /**
     * Without fine location permission this asks for it with code 291; the activity calls back
     * here once it is granted.
     */
    public void tryLocate() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The activity's permission result must match this request code before it calls
            // tryLocate again.
            PermissionUtils.requestLocatePermission(activity, 291);
            return;
        }
        // Client and listener are made once per dialog; later calls reuse them and only restart
        // the client.
        if (locationClient == null) {
            locationClient = new LocationClient(activity.getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            // bd09ll is Baidu's coordinate system, so the fallback coordinates are in that system.
            option.setCoorType("bd09ll");
            // A scan span makes the client report repeatedly; the listener stops it after the
            // first non-null fix.
            option.setScanSpan(3000);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // A null fix is ignored and the client keeps scanning.
                    if (bdLocation == null) {
                        return;
                    }
                    // One fix is enough. Without an address the coordinates are shown instead.
                    String address = bdLocation.getAddrStr();
                    if (address == null) {
                        // E.g. latitude 39.9 and longitude 116.4 give the text "39.9,116.4".
                        address = bdLocation.getLatitude() + "," + bdLocation.getLongitude();
                    }
                    addressView.setText(address);
                    locationClient.stop();
                }
            });
        }
        // Shown before start so that an earlier address is not left in the field during a new fix.
        addressView.setText(R.string.yy_locating);
        locationClient.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Called on dismiss, so no fix arrives after the dialog is gone.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Receives the three field texts in the order time, address, weather.
     */
    public interface OnSureCallback {
        void onSure(String time, String address, String weather);
    }
}
