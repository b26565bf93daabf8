// Replacement for JNLua's JavaFunction (JNLua ships inside the Corona engine): a Java function that Lua can call.
package com.naef.jnlua;

public interface JavaFunction {
	/** Reads the call's arguments at stack 1..n and answers how many values on top it returns. */
	int invoke(LuaState L);
}
