// Stand-in for the Corona engine's CoronaRuntimeTaskDispatcher: made from a runtime's Lua state; nothing calls more.
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public class CoronaRuntimeTaskDispatcher {
	public CoronaRuntimeTaskDispatcher(LuaState luaState) {
	}
}
