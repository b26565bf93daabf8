package nz.co.evravel.THENEWGATE;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
