/*
 * Turns Retrofit's two callbacks into one success path and one error path. Each error message
 * starts with a code: the HTTP status for a non-2xx reply, -995 when handling the reply throws,
 * and -999 when the call itself fails.
 */
package com.jalnoren.download;

import com.jalnoren.util.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseCallback<T> implements Callback<T> {
    @Override
    public void onResponse(Call call, Response response) {
        try {
            // isSuccessful covers statuses 200 to 299; any other status, for example 404, reaches
            // onError as 404_resopnse error.
            if (response.isSuccessful()) {
                // 成功结果
                onSuccess(call, response);
            } else {
                // 返回码不对，归到失败结果中去
                onError(response.code() + "_resopnse error");
            }
        } catch (Exception e) {
            // This is also reached when onError throws in the branch above, so onError can run
            // twice for one response; a second throw is only printed.
            try {
                onError("-995_" + e.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // 失败回调
        try {
            onError("-999_" + t.toString());
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    // error = 异常代码_异常信息，方便识别出是那种错误
    protected abstract void onError(String error) throws Exception;

    protected abstract void onSuccess(Call<T> call, Response<T> response) throws Exception;
}
