/*
 * Builds ProjectsManager instances for Dagger's Factory interface from two providers, one for
 * ProjectLocalRepo and one for ConduitManager. get resolves both providers on every call and hands
 * them to newInstance, which can also be called directly with resolved dependencies. create only
 * wraps the given providers in a new factory.
 */
package com.normetra.bendworksgo.manager;

import com.normetra.bendworksgo.dal.local.ProjectLocalRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProjectsManager_Factory implements Factory<ProjectsManager> {
  private final Provider<ProjectLocalRepo> projectLocalRepoProvider;

  private final Provider<ConduitManager> conduitManagerProvider;

  public ProjectsManager_Factory(Provider<ProjectLocalRepo> projectLocalRepoProvider,
      Provider<ConduitManager> conduitManagerProvider) {
    this.projectLocalRepoProvider = projectLocalRepoProvider;
    this.conduitManagerProvider = conduitManagerProvider;
  }

  @Override
  public ProjectsManager get() {
    // The repository comes first to match the constructor's parameter order, and a new manager is
    // built each time.
    return newInstance(projectLocalRepoProvider.get(), conduitManagerProvider.get());
  }

  public static ProjectsManager_Factory create(
      Provider<ProjectLocalRepo> projectLocalRepoProvider,
      Provider<ConduitManager> conduitManagerProvider) {
    return new ProjectsManager_Factory(projectLocalRepoProvider, conduitManagerProvider);
  }

  public static ProjectsManager newInstance(ProjectLocalRepo projectLocalRepo,
      ConduitManager conduitManager) {
    return new ProjectsManager(projectLocalRepo, conduitManager);
  }
}
