/*
 * Builds the widget's component from an AppModule, and the builder checks that the module is set.
 * Each inject creates a fresh ConnectionStatusWidgetFragmentViewModel over a fresh
 * ConnectionWidgetLocalRepo. The repository gets the module's context, and the view model is
 * written into the fragment.
 */
package com.welsafen.softwaresolutions.connectionwidgetmodule.di;

import com.welsafen.softwaresolutions.connectionwidgetmodule.dal.ConnectionWidgetLocalRepo;
import com.welsafen.softwaresolutions.connectionwidgetmodule.fragments.ConnectionStatusWidgetFragment;
import com.welsafen.softwaresolutions.connectionwidgetmodule.fragments.ConnectionStatusWidgetFragment_MembersInjector;
import com.welsafen.softwaresolutions.connectionwidgetmodule.viewmodels.ConnectionStatusWidgetFragmentViewModel;

import dagger.internal.Preconditions;

/**
 * Object graph of the connection widget. Nothing is scoped: each injection builds its own view
 * model and repository.
 */
public final class DaggerAppComponent {
  private DaggerAppComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // A null module fails here at once rather than at build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // Fails with an IllegalStateException when appModule was never called.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new AppComponentImpl(appModule);
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    private final AppModule appModule;

    private AppComponentImpl(AppModule appModuleParam) {
      // The module is the graph's only input; every context this component hands out comes from
      // it.
      this.appModule = appModuleParam;
    }

    private ConnectionWidgetLocalRepo connectionWidgetLocalRepo() {
      // Goes through the factory's static method, so a null context from the module throws here.
      return new ConnectionWidgetLocalRepo(AppModule_GetContextFactory.getContext(appModule));
    }

    private ConnectionStatusWidgetFragmentViewModel connectionStatusWidgetFragmentViewModel() {
      return new ConnectionStatusWidgetFragmentViewModel(connectionWidgetLocalRepo());
    }

    @Override
    public void inject(ConnectionStatusWidgetFragment connectionStatusWidgetFragment) {
      injectConnectionStatusWidgetFragment(connectionStatusWidgetFragment);
    }

    /**
     * Returns the instance, though inject ignores the result.
     */
    private ConnectionStatusWidgetFragment injectConnectionStatusWidgetFragment(
        ConnectionStatusWidgetFragment instance) {
      ConnectionStatusWidgetFragment_MembersInjector.injectMViewModel(instance, connectionStatusWidgetFragmentViewModel());
      return instance;
    }
  }
}
