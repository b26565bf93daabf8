// Stand-in for the Corona engine's CoronaRuntime: a Lua state whose require finds Java plugins.
package com.ansca.corona;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public class CoronaRuntime {
	private final LuaState luaState = new LuaState();

	CoronaRuntime() {
		// require "plugin.X" asks this searcher first: it answers with a new plugin.X.LuaLoader, which
		// require calls with the module name, as the engine loads a Java plugin.
		JavaFunction pluginSearcher = new JavaFunction() {
			@Override
			public int invoke(LuaState L) {
				String moduleName = L.toString(1);
				try {
					L.pushJavaFunction((JavaFunction) Class.forName(moduleName + ".LuaLoader").getConstructor().newInstance());
				} catch (ReflectiveOperationException e) {
					L.pushString("\n\tno Java class '" + moduleName + ".LuaLoader'");
				}
				return 1;
			}
		};
		luaState.load(new ByteArrayInputStream("table.insert(package.searchers, 1, ...)".getBytes(StandardCharsets.UTF_8)), "=corona");
		luaState.pushJavaFunction(pluginSearcher);
		luaState.call(1, 0);
	}

	public LuaState getLuaState() {
		return luaState;
	}
}
