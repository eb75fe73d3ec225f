/*
 * Loads a loyalty-program card from a remote server and displays it. onCreate sets the layout and
 * an up-navigation title, registers this activity with AppPermissionHelper and starts
 * GetLoyaltyTask. The task shows a progress dialog and builds a URL from the stored phone, the
 * auth key, the device key and the current location. It fetches that URL with OkHttp and parses
 * the JSON into LoyaltyInfo with Gson. A parsed result fills the text fields and the QR and
 * barcode images; a null result opens an alert that either restarts the task or closes the screen.
 */
package ru.meltavan.customerclient.activitys.loyalty_activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ru.meltavan.customer.R;
import ru.meltavan.customerclient.base.BaseActivity;
import ru.meltavan.customerclient.classes.App;
import ru.meltavan.customerclient.classes.DeviceInfo;
import ru.meltavan.customerclient.classes.GeoLocation.LocationService;
import ru.meltavan.customerclient.classes.Helpers.AppPermissionHelper;
import ru.meltavan.customerclient.classes.LoyaltyInfo;
import ru.meltavan.customerclient.common.AsyncAction.ProgressDialogHelper;
import ru.meltavan.customerclient.common.LatLong;
import ru.meltavan.customerclient.common.LogUtil;
import ru.meltavan.customerclient.common.SystemManagers.Prefs;

public class LoyaltyActivity extends AppCompatActivity {

    /**
     * Holds the views that updateStringInfo and requestImagesData look up by id, so it must be set
     * before the task's result arrives.
     */
    public static final int LAYOUT_RES_ID = R.layout.activity_loyalty;

    public static Intent getIntent(Context context) {
        return new Intent(context, LoyaltyActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LAYOUT_RES_ID);

        updateToolbarTitle();
        // The activity is stored in a static field of the helper, so the helper keeps pointing at
        // it until something else replaces it.
        AppPermissionHelper.activity = this;

        requestData();
    }

    // Вызывается после ответа пользователя на запрос разрешений.
    // Если запрашивалась геолокация, больше не показываем запрос на неё.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String permission;

        // Each returned permission is checked. If fine or coarse location appears, the shared flag
        // is cleared whatever the grant result was, so a denied ACCESS_FINE_LOCATION still clears
        // it.
        for (int i = 0; i < permissions.length; i++) {
            permission = permissions[i];

            if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                BaseActivity.setShowLocationPermissions(false);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void updateToolbarTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.loyalty);
            // The home arrow's click arrives in onOptionsItemSelected as android.R.id.home, which
            // finishes the activity.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void requestData() {
        new GetLoyaltyTask().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For any other item the superclass result is returned; only home is consumed here, and it
        // always returns true.
        boolean outcome = super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                outcome = true;
                break;
        }

        return outcome;
    }


    /*
     * Формирует URL запроса к серверу программы лояльности.
     * Параметры:
     * win - ключ устройства;
     * mob - телефон пользователя;
     * lat и lon - координаты текущего местоположения;
     * kod - ключ авторизации пользователя, добавляется, если он не пустой.
     */
    private String getLoyaltyUrl() {
        // The location is read once per URL build, and its latitude and longitude are appended as
        // raw numbers.
        LatLong location = LocationService.me().getLocation();
        String mob = Prefs.getString("USER_PHONE");
        DeviceInfo deviceInfo = new DeviceInfo(this);
        // The token is appended unencoded, and only when it is not the empty string, so a user
        // without a key sends no kod parameter.
        String usrToken = Prefs.getString("USER_AUTH_KEY");

        // The host depends on which of two App flags is set, checked in this order. With neither
        // flag set the method returns an empty string.
        if (App.isTaxphone) {
            return "https://loyalty-a.example/?" +
                    "win=" +
                    encode(deviceInfo.DeviceKey) +
                    "&com=api.loyalty.get.data" +
                    "&mob=" + encode(mob) +
                    "&lat=" + location.Latitude +
                    "&lon=" + location.Longitude +
                    ((!"".equals(usrToken)) ? "&kod=" + usrToken : "");
        } else if (App.isGoodstyle) {
            return "https://loyalty-b.example/?" +
                    "win=" +
                    encode(deviceInfo.DeviceKey) +
                    "&com=api.loyalty.get.data" +
                    "&mob=" + encode(mob) +
                    "&lat=" + location.Latitude +
                    "&lon=" + location.Longitude +
                    ((!"".equals(usrToken)) ? "&kod=" + usrToken : "");
        } else {
            return "";
        }
    }

    /**
     * URLEncoder turns "+7 900" into "%2B7+900". If the checked UnsupportedEncodingException
     * occurs, the input is returned unchanged.
     */
    private String encode(String src) {
        try {
            src = URLEncoder.encode(src, "UTF-8");
        } catch (UnsupportedEncodingException uex) {
        }
        return src;
    }

    // Загружает и отображает QR и бар коды из LoyaltyInfo
    private void requestImagesData(LoyaltyInfo info) {
        ImageView qrcodeIV = findViewById(ru.meltavan.customer.narodnoespb.R.id.iv_qrcode);
        ImageView barcodeIV = findViewById(R.id.iv_barcode);

        // NONE keeps the code images out of Glide's disk cache, so a later load never reads a
        // stored file from disk.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(this)
                .asBitmap()
                .load(info.getUrlq())
                .apply(requestOptions)
                .into(qrcodeIV);

        Glide.with(this)
                .asBitmap()
                .load(info.getUrlb())
                .apply(requestOptions)
                .into(barcodeIV);
    }

    // Обновляет текстовые поля значениями из LoyaltyInfo
    private void updateStringInfo(LoyaltyInfo info) {
        TextView titleTV = findViewById(R.id.tv_title);
        TextView codeTV = findViewById(R.id.tv_code);
        TextView bodyTV = findViewById(R.id.tv_body);

        titleTV.setText(info.getHead());
        codeTV.setText(info.getCode());
        bodyTV.setText(info.getBody());
    }

    private void showErrorAlertDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.loyalty_program_unavaible)
                .setPositiveButton(R.string.repeat, (dialog, which) -> requestData())
                .setNegativeButton(R.string.exit, (dialog, which) -> finish())
                .create()
                .show();
    }

    /**
     * An inner class, so it can call the activity's URL, view and dialog methods. Each requestData
     * call creates a new instance because an AsyncTask runs only once.
     */
    class GetLoyaltyTask extends AsyncTask<Void, Void, LoyaltyInfo> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is kept in a field so onPostExecute can dismiss it on the UI thread.
            progressDialog = ProgressDialogHelper.show(LoyaltyActivity.this, R.string.msg_WaitingServerResponceLoyalty);
        }

        @Override
        protected LoyaltyInfo doInBackground(Void... voids) {
            // A new client is built for every run; nothing is shared between requests.
            OkHttpClient client = new OkHttpClient.Builder().build();
            Request request = new Request.Builder().url(getLoyaltyUrl()).build();

            // The synchronous call goes through FirebasePerfOkHttpClient so it is recorded by
            // Firebase Performance. Try-with-resources closes the response on every path.
            try (Response response = FirebasePerfOkHttpClient.execute(client.newCall(request))) {

                // A non-2xx status and an IOException both fall through to null, which
                // onPostExecute treats as an error.
                if (response.isSuccessful()) {
                    return new Gson().fromJson(response.body().string(), LoyaltyInfo.class);
                }

            } catch (IOException e) {
                LogUtil.log(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(LoyaltyInfo info) {
            super.onPostExecute(info);

            // Dismissed before the branch, so neither outcome leaves the progress dialog on
            // screen.
            progressDialog.dismiss();

            if (info != null) {
                updateStringInfo(info);
                requestImagesData(info);
            } else {
                // The alert's repeat button calls requestData, which starts a fresh task and a new
                // progress dialog.
                showErrorAlertDialog();
            }

        }
    }
}
