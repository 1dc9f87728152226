/*
 * Dagger factory that builds CreateConduitActivityViewModel from four providers, one per
 * constructor argument. Each get() call asks every provider for an instance and returns a new view
 * model, so view models are never shared between calls. Whether the managers inside them are
 * shared depends on how each provider is bound.
 */
package com.normetra.bendworksgo.viewModel;

import com.normetra.bendworksgo.converter.ConduitConverter;
import com.normetra.bendworksgo.manager.CSVManager;
import com.normetra.bendworksgo.manager.ConduitManager;
import com.normetra.bendworksgo.manager.ProjectsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateConduitActivityViewModel_Factory implements Factory<CreateConduitActivityViewModel> {
  private final Provider<ConduitManager> conduitManagerProvider;

  private final Provider<CSVManager> csvManagerProvider;

  private final Provider<ConduitConverter> conduitConverterProvider;

  private final Provider<ProjectsManager> projectsManagerProvider;

  public CreateConduitActivityViewModel_Factory(Provider<ConduitManager> conduitManagerProvider,
      Provider<CSVManager> csvManagerProvider, Provider<ConduitConverter> conduitConverterProvider,
      Provider<ProjectsManager> projectsManagerProvider) {
    this.conduitManagerProvider = conduitManagerProvider;
    this.csvManagerProvider = csvManagerProvider;
    this.conduitConverterProvider = conduitConverterProvider;
    this.projectsManagerProvider = projectsManagerProvider;
  }

  @Override
  public CreateConduitActivityViewModel get() {
    // Provider order must match the constructor: conduit manager, CSV manager, converter, then
    // projects manager.
    return newInstance(conduitManagerProvider.get(), csvManagerProvider.get(), conduitConverterProvider.get(), projectsManagerProvider.get());
  }

  public static CreateConduitActivityViewModel_Factory create(
      Provider<ConduitManager> conduitManagerProvider, Provider<CSVManager> csvManagerProvider,
      Provider<ConduitConverter> conduitConverterProvider,
      Provider<ProjectsManager> projectsManagerProvider) {
    // Only stores the providers; nothing is resolved until get() is called.
    return new CreateConduitActivityViewModel_Factory(conduitManagerProvider, csvManagerProvider, conduitConverterProvider, projectsManagerProvider);
  }

  public static CreateConduitActivityViewModel newInstance(ConduitManager conduitManager,
      CSVManager csvManager, ConduitConverter conduitConverter, ProjectsManager projectsManager) {
    // Builds the view model directly from ready instances, skipping the providers.
    return new CreateConduitActivityViewModel(conduitManager, csvManager, conduitConverter, projectsManager);
  }
}
