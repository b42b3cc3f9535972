/*
 * Immutable holder of seven strings, one Extra and an int, each stored by the constructor in
 * argument order, with no checks on any value.
 */
package solrifen;

import support.Extra;

public final class ConfigRecord {
  public final String first;
  public final String second;
  public final String third;
  public final String fourth;
  public final Extra extra;
  public final String fifth;
  public final String sixth;
  public final String seventh;
  public final int number;

  public ConfigRecord(String str, String str2, String str3, String str4, Extra extra, String str5, String str6, String str7, int i) {
    this.first = str;
    this.second = str2;
    this.third = str3;
    this.fourth = str4;
    this.extra = extra;
    this.fifth = str5;
    this.sixth = str6;
    this.seventh = str7;
    this.number = i;
  }
}
