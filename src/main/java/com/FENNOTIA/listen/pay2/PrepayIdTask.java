/*
 * Fetches the WeChat prepay order for a PayManager off the UI thread and hands it back.
 * onPreExecute shows its own loading dialog, doInBackground posts the fee, virtual id and a fixed
 * type to the virtualrecharge call and parses the reply into a PrepayResult, and onPostExecute
 * dismisses that dialog and either calls sendPayRequest or reports the failure.
 */
package com.FENNOTIA.listen.pay2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.view.LoadingDialog;

import org.json.JSONObject;

class PrepayIdTask extends AsyncTask<Void, Void, PrepayResult> {
    private LoadingDialog loadingDialog;

    final PayManager manager;

    public PrepayIdTask(PayManager manager) {
        this.manager = manager;
    }

    protected PrepayResult requestPrepayId(Void... voids) {
        PrepayResult result = new PrepayResult();
        JSONObject json = null;
        Bundle bundle = new Bundle();
        bundle.putString("total_fee", "" + manager.totalFee);
        bundle.putString("virtualid", manager.virtualId+"");
        bundle.putString("caneltype", "2");
        // Any exception, including a null reply reaching json.toString(), leaves the result at
        // ERR_JSON instead of ending the background work with an error.
        try {
        	json = Welmeza.DataProvider.qqLogin(bundle, "virtualrecharge");
            Logger.logWarn("wechat---pay---json===", json.toString());
            result.parseFrom(json);
        } catch (Exception e) {
            e.printStackTrace();
            result.errorCode = PayErrorCode.ERR_JSON;
        }
        return result;
    }

    protected void onPrepayResult(PrepayResult result) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // On success manager.dialog is left showing; the pay callbacks or PayHandler2 dismiss it
        // later.
        if (result.errorCode == PayErrorCode.ERR_OK) {
            manager.sendPayRequest(result);
        } else {
            Toast.makeText(manager.activity, manager.activity.getString(R.string.fetch_prepayid_fail), Toast.LENGTH_LONG).show();
            if (manager.dialog.isShowing()) {
                manager.dialog.dismiss();
            }
        }
    }

    @Override
    protected PrepayResult doInBackground(Void... voids) {
        return requestPrepayId(voids);
    }

    @Override
    protected void onPostExecute(PrepayResult result) {
        onPrepayResult(result);
    }

    @Override
    protected void onPreExecute() {
        loadingDialog = LoadingDialog.showLoading(manager.activity,
        		manager.activity.getString(R.string.getting_prepayid));
        loadingDialog.setCancelable(true);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Logger.logWarn("GetPrepayIdTask==onCancelled", "GetPrepayIdTask==onCancelled");
    }
}
