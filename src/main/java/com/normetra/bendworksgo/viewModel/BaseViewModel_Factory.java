/*
 * Builds BaseViewModel instances through the dependency-injection Factory interface. get() takes a
 * tool manager and a settings repository from the two providers and passes them to newInstance.
 * create wraps given providers in a new factory.
 */
package com.normetra.bendworksgo.viewModel;

import com.normetra.bendworksgo.dal.local.SettingsRepository;
import com.normetra.bendworksgo.manager.BLEToolManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseViewModel_Factory implements Factory<BaseViewModel> {

    private final Provider<BLEToolManager> bleToolManagerProvider;
    private final Provider<SettingsRepository> settingsRepositoryProvider;

    public BaseViewModel_Factory(Provider<BLEToolManager> bleToolManagerProvider,
                                 Provider<SettingsRepository> settingsRepositoryProvider) {
        this.bleToolManagerProvider = bleToolManagerProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
    }

    @Override
    public BaseViewModel get() {
        // The providers are asked on every call, so whether view models share a manager and
        // repository depends on how the providers are bound.
        return newInstance(bleToolManagerProvider.get(), settingsRepositoryProvider.get());
    }

    public static BaseViewModel_Factory create(Provider<BLEToolManager> bleToolManagerProvider,
                                              Provider<SettingsRepository> settingsRepositoryProvider) {
        return new BaseViewModel_Factory(bleToolManagerProvider, settingsRepositoryProvider);
    }

    public static BaseViewModel newInstance(BLEToolManager bleToolManager, SettingsRepository settingsRepository) {
        return new BaseViewModel(bleToolManager, settingsRepository);
    }
}
