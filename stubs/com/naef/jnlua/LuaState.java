// Replacement for JNLua's LuaState (JNLua ships inside the Corona engine, which no registry serves):
// a value stack as Lua's C API sees it, over the Lua VM of LuaJ.
package com.naef.jnlua;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LuaState {
	private final Globals globals = JsePlatform.standardGlobals();
	/** The running function's stack: index 1 is its first element, -1 its last. */
	private List<LuaValue> stack = new ArrayList<LuaValue>();

	/** Sets a table of the functions as the global name and package.loaded[name], and pushes it. */
	public void register(String moduleName, NamedJavaFunction[] functions) {
		LuaTable table = new LuaTable();
		for (NamedJavaFunction function : functions) {
			table.set(function.getName(), wrap(function));
		}
		globals.set(moduleName, table);
		globals.get("package").get("loaded").set(moduleName, table);
		stack.add(table);
	}

	/** Compiles a chunk and pushes it as a function. */
	public void load(InputStream inputStream, String chunkName) {
		stack.add(globals.load(new InputStreamReader(inputStream, StandardCharsets.UTF_8), chunkName));
	}

	/** Calls the function below the top nargs values, and pushes its first nresults results. */
	public void call(int nargs, int nresults) {
		List<LuaValue> call = stack.subList(stack.size() - nargs - 1, stack.size());
		LuaValue function = call.get(0);
		Varargs args = LuaValue.varargsOf(call.subList(1, call.size()).toArray(new LuaValue[nargs]));
		call.clear();
		Varargs results = function.invoke(args);
		for (int i = 1; i <= nresults; i++) {
			stack.add(results.arg(i));
		}
	}

	public void pushJavaFunction(JavaFunction function) {
		stack.add(wrap(function));
	}

	public void pushString(String s) {
		stack.add(LuaValue.valueOf(s));
	}

	public void pushNil() {
		stack.add(LuaValue.NIL);
	}

	public void pop(int count) {
		stack.subList(stack.size() - count, stack.size()).clear();
	}

	/** Pops a key and pushes the next key and value of the table at index; false at the end. */
	public boolean next(int index) {
		LuaValue table = value(index);
		Varargs entry = table.next(stack.remove(stack.size() - 1));
		if (entry.arg1().isnil()) {
			return false;
		}
		stack.add(entry.arg1());
		stack.add(entry.arg(2));
		return true;
	}

	/** The type of the value at index, or null where the index holds no value. */
	public LuaType type(int index) {
		LuaValue value = value(index);
		return value == null ? null : LuaType.values()[value.type()];
	}

	public String typeName(int index) {
		LuaType type = type(index);
		return type == null ? "no value" : type.displayText();
	}

	public void checkType(int index, LuaType type) {
		if (type(index) != type) {
			throw new IllegalArgumentException("bad argument #" + index + " (" + type.displayText()
					+ " expected, got " + typeName(index) + ")");
		}
	}

	/** A string, or a number as its text; else null. */
	public String toString(int index) {
		LuaValue value = value(index);
		return value != null && value.isstring() ? value.tojstring() : null;
	}

	public int toInteger(int index) {
		return (int) toNumber(index);
	}

	public double toNumber(int index) {
		LuaValue value = value(index);
		return value == null ? 0 : value.tonumber().todouble();
	}

	public boolean toBoolean(int index) {
		LuaValue value = value(index);
		return value != null && value.toboolean();
	}

	private LuaValue value(int index) {
		int position = index > 0 ? index - 1 : stack.size() + index;
		return position >= 0 && position < stack.size() ? stack.get(position) : null;
	}

	/** A Lua function that runs the Java function on a stack of its own holding the call's arguments. */
	private LuaValue wrap(final JavaFunction function) {
		return new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				List<LuaValue> caller = stack;
				stack = new ArrayList<LuaValue>();
				try {
					for (int i = 1; i <= args.narg(); i++) {
						stack.add(args.arg(i));
					}
					int count = function.invoke(LuaState.this);
					return LuaValue.varargsOf(stack.subList(stack.size() - count, stack.size()).toArray(new LuaValue[count]));
				} catch (LuaError e) {
					throw e;
				} catch (RuntimeException e) {
					throw new LuaError(e.getMessage());
				} finally {
					stack = caller;
				}
			}
		};
	}
}
