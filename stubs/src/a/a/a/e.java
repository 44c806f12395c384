// Stand-in for the chart library's point style enum (obfuscated a.a.a.e): only circles are used.
package a.a.a;

public enum e {
    CIRCLE
}
