package jp.co.cyvalia.games.newgate;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
