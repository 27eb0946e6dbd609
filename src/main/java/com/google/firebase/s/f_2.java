package com.google.firebase.s;

/**
 * One library's name and version, as the user agent lists it.
 */
final class f_2 {

  private final String a;
  private final String b_3;

  private f_2(String libraryName, String version) {
    this.a = libraryName;
    this.b_3 = version;
  }

  static f_2 a(String libraryName, String version) {
    return new f_2(libraryName, version);
  }

  String b() {
    return a;
  }

  String c() {
    return b_3;
  }
}
