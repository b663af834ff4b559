package com.auto.cleaner.antivirus;

/**
 * The flag is static, so it lasts only as long as the process.
 */
public class Utils {
    /** Set once the user has finished a boost. */
    public static boolean isBoosted;
}
