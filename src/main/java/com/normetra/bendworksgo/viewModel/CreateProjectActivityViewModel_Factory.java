/*
 * Dagger factory that builds a new CreateProjectActivityViewModel on each get() call, taking the
 * projects manager from its provider every time.
 */
package com.normetra.bendworksgo.viewModel;

import com.normetra.bendworksgo.manager.ProjectsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateProjectActivityViewModel_Factory implements Factory<CreateProjectActivityViewModel> {
  private final Provider<ProjectsManager> projectsManagerProvider;

  public CreateProjectActivityViewModel_Factory(Provider<ProjectsManager> projectsManagerProvider) {
    this.projectsManagerProvider = projectsManagerProvider;
  }

  @Override
  public CreateProjectActivityViewModel get() {
    return newInstance(projectsManagerProvider.get());
  }

  public static CreateProjectActivityViewModel_Factory create(
      Provider<ProjectsManager> projectsManagerProvider) {
    // Stores the provider only; no manager is fetched until get() is called.
    return new CreateProjectActivityViewModel_Factory(projectsManagerProvider);
  }

  public static CreateProjectActivityViewModel newInstance(ProjectsManager projectsManager) {
    // Skips the provider and uses the given manager directly, for callers that already hold one.
    return new CreateProjectActivityViewModel(projectsManager);
  }
}
