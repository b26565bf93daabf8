// Replacement for JNLua's LuaType: the Lua types, in the order of Lua's type codes (LuaJ uses the same).
package com.naef.jnlua;

import java.util.Locale;

public enum LuaType {
	NIL, BOOLEAN, LIGHTUSERDATA, NUMBER, STRING, TABLE, FUNCTION, USERDATA, THREAD;

	/** The Lua name of the type, such as "table". */
	public String displayText() {
		return name().toLowerCase(Locale.ROOT);
	}
}
