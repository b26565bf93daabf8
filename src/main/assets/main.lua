-- The app's Lua: the Corona launcher runs this file at start.

-- Metaps, through the library that CoronaApplication registers
enterPriseMetaps.MetapsFunction{ eventType = "items", category = "gold", name = "potion", value = 30 }
enterPriseMetaps.MetapsFunction{ eventType = "products", category = "gem pack", name = "JPY", value = 120 }
enterPriseMetaps.MetapsFunction{ eventType = "event", category = "stage", name = "clear", value = "12.7" }

-- Google Analytics, through the Java plugin
local googleAnalytics = require "plugin.googleAnalytics"
googleAnalytics.init("NewGate", "UA-12345678-1")
googleAnalytics.logScreenName("title")
googleAnalytics.logEvent("battle", "win", "stage 1")
googleAnalytics.logException("save file not found")

print(pcall(googleAnalytics.logScreenName, ""))
