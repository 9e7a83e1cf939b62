/*
 * Pure static rules for visitor-account binding. Channel lists decide whether binding happens
 * before payment or before feature use. Small boolean combinators decide whether a guest still
 * needs to be bound.
 */
package com.dalvilia.cktree.utils.mingyangutils;

public final class VisitorBindingPolicy {

    private VisitorBindingPolicy() {
    }

    /**
     * MANUAL is the only scene that does not force binding.
     */
    public enum Scene {
        MANUAL(false),
        FEATURE_USE(true),
        BEFORE_PAY(true),
        AFTER_PAY(true);

        private final boolean forced;

        Scene(boolean forced) {
            this.forced = forced;
        }

        public boolean isForced() {
            return forced;
        }
    }

    public static boolean bindBeforePay(String channel, String configuredChannels) {
        return matches(channel, configuredChannels, "vivo");
    }

    public static boolean bindBeforeUse(String channel, String configuredChannels) {
        return matches(channel, configuredChannels, "huawei,hw,harmony,harmonyos,hongmeng");
    }

    public static boolean mergeForced(boolean currentForced, boolean dialogForced) {
        return currentForced || dialogForced;
    }

    public static boolean needsAfterPayBinding(boolean bindBeforePay, boolean guest) {
        return !bindBeforePay && guest;
    }

    public static boolean needsFeatureBinding(boolean bindBeforeUse, boolean guest, boolean validAccount) {
        // For example, bindBeforeUse true, guest false and validAccount false gives true, so a
        // user who is not logged in is still sent to binding.
        return bindBeforeUse && (guest || !validAccount);
    }

    /**
     * Matching ignores case and trims both sides. A blank configured list falls back to the
     * defaults, so channel " VIVO " with a null list matches "vivo" in bindBeforePay. A blank
     * channel never matches.
     */
    private static boolean matches(String channel, String configuredChannels, String fallbackChannels) {
        if (channel == null || channel.trim().isEmpty()) {
            return false;
        }

        String rawChannels = configuredChannels == null || configuredChannels.trim().isEmpty()
                ? fallbackChannels
                : configuredChannels;
        for (String configuredChannel : rawChannels.split(",")) {
            if (configuredChannel.trim().equalsIgnoreCase(channel.trim())) {
                return true;
            }
        }
        return false;
    }
}
