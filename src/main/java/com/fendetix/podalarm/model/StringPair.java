/*
 * Immutable key/value pair of strings whose equality and hash code depend only on the key, so
 * hash-based sets and maps treat pairs with the same key as duplicates.
 */
package com.fendetix.podalarm.model;

public class StringPair {
  private final String key;
  private final String value;

  public StringPair(String packageName, String appName) {
    this.key = packageName;
    this.value = appName;
  }

  public String getValue() {
    return value;
  }

  public String getKey() {
    return key;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof StringPair) {
      // Compares keys only; two pairs with the same key but different values are equal.
      return key.equals(((StringPair) obj).key);
    }
    return super.equals(obj);
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }
}
