package config;

/**
 * Stand-in for the field bounds that an autofill group carries (Compose's Rect in the library the
 * app/autofill classes were copied from). Its users only store it and compare it.
 */
public final class FieldConfig {
}
