/*
 * The builder receives the Application, then build() yields a component whose inject method fills
 * in App.
 */
package ir.norsaria.app.di.component;

import android.app.Application;

import ir.norsaria.app.App;

/**
 * Contract class for App Component.
 */
public interface AppComponent {

  void inject(App application);

  interface AppComponentBuilder {
    AppComponentBuilder setApplication(Application application);
    AppComponent build();
  }
}
