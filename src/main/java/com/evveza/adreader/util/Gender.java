package com.evveza.adreader.util;

/**
 * The reader's gender choice, stored by its name.
 */
public enum Gender {
    UNKNOWN("unknown"), MALE("male"), FEMALE("female");

    private final String name;

    Gender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
