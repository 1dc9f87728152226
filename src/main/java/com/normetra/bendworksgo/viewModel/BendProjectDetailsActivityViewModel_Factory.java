/*
 * Supplies BendProjectDetailsActivityViewModel instances through the dependency-injection Factory
 * interface. The providers for the conduit manager, projects manager and settings repository are
 * stored once. Each get() asks every provider for a value and hands the values to newInstance,
 * which calls the injected constructor. create builds a factory from providers, and newInstance
 * builds a view model from ready instances.
 */
package com.normetra.bendworksgo.viewModel;

import com.normetra.bendworksgo.dal.local.SettingsRepository;
import com.normetra.bendworksgo.manager.ConduitManager;
import com.normetra.bendworksgo.manager.ProjectsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BendProjectDetailsActivityViewModel_Factory implements Factory<BendProjectDetailsActivityViewModel> {

    private final Provider<ConduitManager> conduitManagerProvider;
    private final Provider<ProjectsManager> projectsManagerProvider;
    private final Provider<SettingsRepository> settingsRepositoryProvider;

    public BendProjectDetailsActivityViewModel_Factory(Provider<ConduitManager> conduitManagerProvider,
                                                       Provider<ProjectsManager> projectsManagerProvider,
                                                       Provider<SettingsRepository> settingsRepositoryProvider) {
        this.conduitManagerProvider = conduitManagerProvider;
        this.projectsManagerProvider = projectsManagerProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
    }

    @Override
    public BendProjectDetailsActivityViewModel get() {
        // Each call yields a separate view model whose conduit list is unset and whose counters
        // are zero, so separate results never share reload state.
        return newInstance(conduitManagerProvider.get(), projectsManagerProvider.get(), settingsRepositoryProvider.get());
    }

    public static BendProjectDetailsActivityViewModel_Factory create(Provider<ConduitManager> conduitManagerProvider,
                                                                     Provider<ProjectsManager> projectsManagerProvider,
                                                                     Provider<SettingsRepository> settingsRepositoryProvider) {
        return new BendProjectDetailsActivityViewModel_Factory(conduitManagerProvider, projectsManagerProvider, settingsRepositoryProvider);
    }

    public static BendProjectDetailsActivityViewModel newInstance(ConduitManager conduitManager,
                                                                  ProjectsManager projectsManager,
                                                                  SettingsRepository settingsRepository) {
        // Arguments follow the constructor's order: conduit manager, then projects manager, then
        // settings repository.
        return new BendProjectDetailsActivityViewModel(conduitManager, projectsManager, settingsRepository);
    }
}
