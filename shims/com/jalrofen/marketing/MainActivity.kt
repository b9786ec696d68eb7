// Placeholder, built only while src/main/java/com/jalrofen/marketing/MainActivity.java is excluded (issue #8).
package com.jalrofen.marketing

class MainActivity : base.BaseActivity()
