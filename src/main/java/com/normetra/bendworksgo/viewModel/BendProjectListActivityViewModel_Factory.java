/*
 * Builds BendProjectListActivityViewModel for Dagger. get() pulls one value from each of the three
 * providers and passes them to the constructor, so every call yields a new view model. create
 * wraps the providers; newInstance calls the constructor with ready values.
 */
package com.normetra.bendworksgo.viewModel;

import android.content.Context;

import com.normetra.bendworksgo.manager.CSVManager;
import com.normetra.bendworksgo.manager.ProjectsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BendProjectListActivityViewModel_Factory implements Factory<BendProjectListActivityViewModel> {
  private final Provider<ProjectsManager> projectsManagerProvider;

  private final Provider<CSVManager> csvManagerProvider;

  private final Provider<Context> contextProvider;

  public BendProjectListActivityViewModel_Factory(
      Provider<ProjectsManager> projectsManagerProvider,
      Provider<CSVManager> csvManagerProvider,
      Provider<Context> contextProvider) {
    this.projectsManagerProvider = projectsManagerProvider;
    this.csvManagerProvider = csvManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public BendProjectListActivityViewModel get() {
    return newInstance(
        projectsManagerProvider.get(), csvManagerProvider.get(), contextProvider.get());
  }

  public static BendProjectListActivityViewModel_Factory create(
      Provider<ProjectsManager> projectsManagerProvider,
      Provider<CSVManager> csvManagerProvider,
      Provider<Context> contextProvider) {
    return new BendProjectListActivityViewModel_Factory(
        projectsManagerProvider, csvManagerProvider, contextProvider);
  }

  public static BendProjectListActivityViewModel newInstance(
      ProjectsManager projectsManager, CSVManager csvManager, Context context) {
    return new BendProjectListActivityViewModel(projectsManager, csvManager, context);
  }
}
