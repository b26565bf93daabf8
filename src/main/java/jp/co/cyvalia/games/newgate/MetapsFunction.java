/*
 * Lua-callable function that reads one table argument and reports its fields to Metaps Analytics.
 * invoke walks the table with next and turns each key and value into text. It keeps the values
 * found under eventType, category, name and value, converts value to an int, and picks a spend,
 * purchase or generic event call from eventType. Exceptions thrown anywhere inside are caught and
 * logged, and nothing is returned to Lua.
 */
package jp.co.cyvalia.games.newgate;

import android.util.Log;

import com.metaps.analytics.Analytics;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

public class MetapsFunction implements NamedJavaFunction
{

	/**
	 * 関数名を返す
	 * 
	 */
	@Override
	public String getName() {
		// Key under which register places this function in the library table, so Lua reaches it as
		// enterPriseMetaps.MetapsFunction.
		return "MetapsFunction";
	}

	/**
	 * 実装
	 * 
	 */ 
	@Override
	public int invoke(LuaState L) {

		//ログ出力用タグ
		String LOG_NAME = "CoronaEnterPrise";

		Log.d(LOG_NAME, "MetapsFunction start");

		try{
			Log.d(LOG_NAME, "MetapsFunction run");
			//パラメータ領域
			final int PARAM_TABLE_INDEX = 1;

			//ガード節：最初の引数は必ずTable
			L.checkType(PARAM_TABLE_INDEX, LuaType.TABLE);

			//送信パラメータ
			String eventType = "";
			String send_cate = "";
			String send_name = "";
			String send_val = "";

			Log.d(LOG_NAME, "");
			Log.d(LOG_NAME, "-- 集計 ----------------------------");
			Log.d(LOG_NAME, "printTable()");
			Log.d(LOG_NAME, "{");

			//Tableの内容を読み取る（ループ処理）：ここから---
			L.pushNil();//初期化（Nilを先頭に押し込む）
			// next pops the key on top and pushes the following key and value, leaving the key at
			// -2 and the value at -1. Each pass must leave only the key behind for the next call,
			// which is why both paths below pop exactly one value.
			while (L.next(PARAM_TABLE_INDEX))
			{
				//Keyを格納
				String keyName = null;

				//Keyの型を調べる
				LuaType keyType = L.type(-2);
				switch ( keyType )
				{
					case STRING:
						keyName = L.toString(-2);
						break;
					case NUMBER:
						keyName = Integer.toString(L.toInteger(-2));//整数で
						break;
					//TableKeyにBOOLEANやTABLEは想定してない
					default:
						break;
				}

				//文字列に型変換されなければ、Valueを捨てて次へ
				if(  keyName == null )
				{
					L.pop(1);
					continue;
				}

				//ここにきたということは文字列に型変換できたということなので、Valueを取得
				String valueName = null;

				//Valueの型を調べる(型情報は、とりあえず文字列表示用にしておく)
				LuaType valueType = L.type(-1);
				switch ( valueType )
				{
					case STRING:
						valueName = L.toString(-1);
						break;
					case NUMBER:
						// Numbers always become decimal text, so 100 arrives as "100.0", and the
						// parse below turns it back into 100.
						valueName = Double.toString(L.toNumber(-1));//まずは小数で
						break;
					case BOOLEAN:
						valueName = Boolean.toString(L.toBoolean(-1));
						break;
					//とりあえず判定用に型名をセット
					default:
						//Enum::displayText()は、型を文字列に変更
						valueName = valueType.displayText();
						break;

				}

				//型変換されなければ、NULLっぽくしとく
				if( valueName == null )valueName = "";


				//ここでもKeyとValueが取れているのでそれをLogで表示
				Log.d(LOG_NAME,"   ["+keyName+"] = "+valueName);

				//それと送信パラメータへ値の代入
				if( keyName.equals("eventType") )
				{
					eventType = valueName;
				}
				else if( keyName.equals("category") )
				{
					send_cate = valueName;
				}
				else if( keyName.equals("name") )
				{
					send_name = valueName;
				}
				else if( keyName.equals("value") )
				{
					send_val = valueName;
				}

				//次のためにValueをPop
				L.pop(1);
			}//ループ処理：ここまで---

			Log.d(LOG_NAME, "}");

			//値が無い場合は数値変換しない
			int send_val_int = 0;
			if (send_val.length() > 0) {
				// The cast truncates, so 12.7 is sent as 12. Text that is not a number, such as
				// "true" from a boolean value, makes parseDouble throw, and the catch then drops
				// the whole event.
				send_val_int = (int)Double.parseDouble(send_val);
			}

			Log.d(LOG_NAME, "-- 送信 --------------------------");
			Log.d(LOG_NAME, "Analytics.trackEvent()");
			Log.d(LOG_NAME, " :sendCate -> " + send_cate);
			Log.d(LOG_NAME, " :sendName -> " + send_name);
			Log.d(LOG_NAME, " :sendVal -> " + send_val_int);
			Log.d(LOG_NAME, "----------------------------------");
			Log.d(LOG_NAME, "");


			//メタップスへの送信処理
			if (eventType.equals("items")) {
				Analytics.trackSpend(send_cate, send_name, send_val_int);
			} else if (eventType.equals("products")) {
				Analytics.trackPurchase(send_cate, send_val_int, send_name);
			} else {
				//データがあるか調べる
				if (send_val != null && send_val.length() > 0) {
					//データの値も拾う
					Analytics.trackEvent(send_cate, send_name, send_val_int);
				} else {
					//データを拾わない
					Analytics.trackEvent(send_cate, send_name);
				}
			}

		}catch(Exception ex){
			Log.d(LOG_NAME, "MetapsFunction run error");
			ex.printStackTrace();
		}

		return 0;
	}

}
