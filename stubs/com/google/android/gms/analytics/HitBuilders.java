// Stand-in for Google Analytics for Android's HitBuilders: chaining setters that build a hit's fields.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {
	public static class HitBuilder<T extends HitBuilder<T>> {
		/**
		 * Fields are keyed here by readable names such as hitType and category. The library keys a
		 * built hit by Measurement Protocol parameters such as &t and &ec.
		 */
		private final Map<String, String> fields = new LinkedHashMap<String, String>();

		HitBuilder(String hitType) {
			fields.put("hitType", hitType);
		}

		@SuppressWarnings("unchecked")
		T set(String field, String value) {
			fields.put(field, value);
			return (T) this;
		}

		public Map<String, String> build() {
			return new LinkedHashMap<String, String>(fields);
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {
		public EventBuilder() {
			super("event");
		}

		public EventBuilder setCategory(String category) {
			return set("category", category);
		}

		public EventBuilder setAction(String action) {
			return set("action", action);
		}

		public EventBuilder setLabel(String label) {
			return set("label", label);
		}
	}

	public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
		public ScreenViewBuilder() {
			super("screenview");
		}
	}

	public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder> {
		public ExceptionBuilder() {
			super("exception");
		}

		public ExceptionBuilder setDescription(String description) {
			return set("description", description);
		}

		public ExceptionBuilder setFatal(boolean fatal) {
			return set("fatal", Boolean.toString(fatal));
		}
	}
}
