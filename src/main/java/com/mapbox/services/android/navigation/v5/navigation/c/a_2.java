package com.mapbox.services.android.navigation.v5.navigation.c;

import android.app.Notification;

import com.mapbox.services.android.navigation.v5.h.i;

/**
 * The two a methods are overloads, told apart only by their parameter lists.
 */
public interface a_2 {
  Notification a();
  int b();
  void a(i progress);
}
