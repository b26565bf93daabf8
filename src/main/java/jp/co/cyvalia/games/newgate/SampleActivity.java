/*
 * Plain Android activity showing the Metaps call order: initialize in onCreate, start measuring in
 * onStart, stop in onStop, plus a handler that reports a fixed purchase.
 */
package jp.co.cyvalia.games.newgate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.metaps.analytics.Analytics;
import com.metaps.common.Metaps;

/**
 * SampleActivity
 *
 */
public class SampleActivity extends Activity {

    private static final String APPLICATION_ID = "YOUR_METAPS_APPLICATION_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample);

        // Metapsの初期化処理です。
        // 引数として、発行されたアプリケーションIDを指定してください。
        Metaps.initialize(this, APPLICATION_ID);

        // Logcatにログを出力します（開発時のみ利用してください）
        Analytics.setLogEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 計測を開始します。アプリを開始したときに実行してください。
        Analytics.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // 計測を終了します。アプリを停止したときに実行してください。
        Analytics.stop(this);
    }

    /**
     * 課金報告(トラックパーチェス)を行います
     *
     * @param view
     */
    public void trackPurchase(View view) {
        Analytics.trackPurchase("メタップステスト", 100.0, "JPY");
    }
}
