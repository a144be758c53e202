package com.galvevo.booklinggear.api;

/** Stand-in for the booklinggear mod's message by which a mod introduces itself. */
public record ModInfoMessage(String modId, String displayName) {
    public record Builder(String modId, String displayName) {
        public ModInfoMessage build() {
            return new ModInfoMessage(modId, displayName);
        }
    }
}
