/*
 * Builds the app's object graph and fills activities, fragments, custom views and the application
 * object with their view models and managers. A Builder takes the one required BendWorksModule and
 * constructs the component implementation. Its constructor runs initialize once to chain the
 * Bluetooth and measurement-unit providers. Three of those providers are cached with DoubleCheck,
 * so each component holds a single BLEDeviceConnectionManager, BLEToolManager and
 * MeasurementUnitManager. Everything else, from view models down to database helpers, is built
 * fresh by private factory methods on every inject call.
 */
package com.normetra.bendworksgo.di;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.normetra.bendworksgo.BendWorksApplication;
import com.normetra.bendworksgo.BendWorksApplication_MembersInjector;
import com.normetra.bendworksgo.converter.CSVConverter;
import com.normetra.bendworksgo.converter.ConduitConverter;
import com.normetra.bendworksgo.dal.local.BendEventLocalRepo;
import com.normetra.bendworksgo.dal.local.BendOperationLocalRepo;
import com.normetra.bendworksgo.dal.local.ConduitLocalRepo;
import com.normetra.bendworksgo.dal.local.ProjectLocalRepo;
import com.normetra.bendworksgo.dal.local.SettingsRepository;
import com.normetra.bendworksgo.dal.local.SettingsRepository_Factory;
import com.normetra.bendworksgo.database.BendWorksDatabaseHelper;
import com.normetra.bendworksgo.interfaces.BLEScanner;
import com.normetra.bendworksgo.manager.BLEBenderToolCommunicationManager;
import com.normetra.bendworksgo.manager.BLEBenderToolCommunicationManager_Factory;
import com.normetra.bendworksgo.manager.BLEDeviceConnectionManager;
import com.normetra.bendworksgo.manager.BLEDeviceConnectionManager_Factory;
import com.normetra.bendworksgo.manager.BLEToolConnectionProxy;
import com.normetra.bendworksgo.manager.BLEToolConnectionProxy_Factory;
import com.normetra.bendworksgo.manager.BLEToolManager;
import com.normetra.bendworksgo.manager.BLEToolManager_Factory;
import com.normetra.bendworksgo.manager.CSVManager;
import com.normetra.bendworksgo.manager.ConduitManager;
import com.normetra.bendworksgo.manager.ConnectedToolModelManager_Factory;
import com.normetra.bendworksgo.manager.MeasurementUnitManager;
import com.normetra.bendworksgo.manager.MeasurementUnitManager_Factory;
import com.normetra.bendworksgo.manager.ProductManager_Factory;
import com.normetra.bendworksgo.manager.ProjectsManager;
import com.normetra.bendworksgo.manager.ThumbnailManager;
import com.normetra.bendworksgo.view.activities.BendProjectDetailsActivity;
import com.normetra.bendworksgo.view.activities.BendProjectDetailsActivity_MembersInjector;
import com.normetra.bendworksgo.view.activities.BendProjectListActivity;
import com.normetra.bendworksgo.view.activities.BendProjectListActivity_MembersInjector;
import com.normetra.bendworksgo.view.activities.BendWorksBaseActivity_MembersInjector;
import com.normetra.bendworksgo.view.activities.CreateProjectActivity;
import com.normetra.bendworksgo.view.activities.CreateProjectActivity_MembersInjector;
import com.normetra.bendworksgo.view.activities.ImportBendFileActivity;
import com.normetra.bendworksgo.view.activities.ImportBendFileActivity_MembersInjector;
import com.normetra.bendworksgo.view.activities.SettingsActivity;
import com.normetra.bendworksgo.view.activities.SettingsActivity_MembersInjector;
import com.normetra.bendworksgo.view.activities.TermsAndConditionsActivity;
import com.normetra.bendworksgo.view.customViews.BendDetailsView;
import com.normetra.bendworksgo.view.customViews.BendDetailsView_MembersInjector;
import com.normetra.bendworksgo.view.customViews.BendOperationCustomView;
import com.normetra.bendworksgo.view.customViews.BendOperationCustomView_MembersInjector;
import com.normetra.bendworksgo.view.fragments.BluetoothScanningDialogFragment;
import com.normetra.bendworksgo.view.fragments.BluetoothScanningDialogFragment_MembersInjector;
import com.normetra.bendworksgo.view.fragments.FragmentConduitDetails;
import com.normetra.bendworksgo.view.fragments.FragmentConduitDetails_MembersInjector;
import com.normetra.bendworksgo.viewModel.BaseViewModel;
import com.normetra.bendworksgo.viewModel.BendOperationCustomViewViewModel;
import com.normetra.bendworksgo.viewModel.BendProjectDetailsActivityViewModel;
import com.normetra.bendworksgo.viewModel.BendProjectListActivityViewModel;
import com.normetra.bendworksgo.viewModel.BluetoothScanningDialogFragmentViewModel;
import com.normetra.bendworksgo.viewModel.ConduitDetailsActivityViewModel;
import com.normetra.bendworksgo.viewModel.CreateConduitActivityViewModel;
import com.normetra.bendworksgo.viewModel.CreateProjectActivityViewModel;
import com.normetra.bendworksgo.viewModel.SettingsActivityViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Only a holder for the Builder and the implementation; the private constructor means callers
 * reach the component solely through builder().
 */
public final class DaggerBendWorksComponent {
  private DaggerBendWorksComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until bendWorksModule(...) is called; build() refuses to proceed in that state.
     */
    private BendWorksModule bendWorksModule;

    private Builder() {
    }

    public Builder bendWorksModule(BendWorksModule bendWorksModule) {
      // checkNotNull throws on a null argument, so the field can never be reset to null through
      // this setter.
      this.bendWorksModule = Preconditions.checkNotNull(bendWorksModule);
      return this;
    }

    public BendWorksComponent build() {
      // Throws IllegalStateException when the module setter was never called, since the module is
      // the only requirement of the graph.
      Preconditions.checkBuilderRequirement(bendWorksModule, BendWorksModule.class);
      // Each build() yields an independent component with its own cached managers, so building
      // twice gives two separate BLEToolManager instances.
      return  new BendWorksComponentImpl(bendWorksModule);
    }
  }

  /**
   * Holds the module plus the provider chain set up in initialize; the private methods below
   * assemble fresh objects per request, while the DoubleCheck providers hand out shared ones.
   */
  private static final class BendWorksComponentImpl implements BendWorksComponent {
    private final BendWorksModule bendWorksModule;

    private final BendWorksComponentImpl bendWorksComponentImpl = this;

    /**
     * Not wrapped in DoubleCheck, so the component keeps no instance of its own here; each get()
     * goes back to the module factory.
     */
    private Provider<Context> provideContextProvider;

    private Provider<BluetoothAdapter> provideAdapterProvider;

    private Provider<BLEScanner> provideBLEScannerProvider;

    /**
     * Wrapped in DoubleCheck in initialize, so the first get() builds the manager and later calls
     * return that same object.
     */
    private Provider<BLEDeviceConnectionManager> bLEDeviceConnectionManagerProvider;

    private Provider<BLEToolConnectionProxy> bLEToolConnectionProxyProvider;

    private Provider<BLEBenderToolCommunicationManager> bLEBenderToolCommunicationManagerProvider;

    private Provider<BLEToolManager> bLEToolManagerProvider;

    private Provider<MeasurementUnitManager> measurementUnitManagerProvider;

    /**
     * Feeds only MeasurementUnitManager; every other consumer gets its SettingsRepository from
     * settingsRepository() instead.
     */
    private Provider<SettingsRepository> settingsRepositoryProvider;

    private BendWorksComponentImpl(BendWorksModule bendWorksModuleParam) {
      this.bendWorksModule = bendWorksModuleParam;
      // initialize must finish inside the constructor so every provider field is set before any
      // inject method can call get() on it.
      initialize(bendWorksModuleParam);

    }

    /**
     * Returns a new object on each call; injecting SettingsActivity calls it twice (via
     * baseViewModel and settingsActivityViewModel), so those two view models hold separate
     * repositories.
     */
    private SettingsRepository settingsRepository() {
      return new SettingsRepository(BendWorksModule_ProvideContextFactory.provideContext(bendWorksModule));
    }

    private BaseViewModel baseViewModel() {
      // Pairs the shared, cached BLEToolManager with a freshly built SettingsRepository.
      return new BaseViewModel(bLEToolManagerProvider.get(), settingsRepository());
    }

    private SettingsActivityViewModel settingsActivityViewModel() {
      return new SettingsActivityViewModel(measurementUnitManagerProvider.get(), settingsRepository());
    }

    private BendWorksDatabaseHelper bendWorksDatabaseHelper() {
      // Called once per repository, so each repository below receives its own helper rather than a
      // shared one.
      return new BendWorksDatabaseHelper(BendWorksModule_ProvideContextFactory.provideContext(bendWorksModule));
    }

    private ProjectLocalRepo projectLocalRepo() {
      return new ProjectLocalRepo(bendWorksDatabaseHelper());
    }

    private ConduitLocalRepo conduitLocalRepo() {
      return new ConduitLocalRepo(bendWorksDatabaseHelper());
    }

    private BendEventLocalRepo bendEventLocalRepo() {
      return new BendEventLocalRepo(bendWorksDatabaseHelper());
    }

    private BendOperationLocalRepo bendOperationLocalRepo() {
      return new BendOperationLocalRepo(bendWorksDatabaseHelper());
    }

    private ConduitManager conduitManager() {
      // Builds three repositories, each with its own BendWorksDatabaseHelper, so one
      // ConduitManager means three helpers.
      return new ConduitManager(conduitLocalRepo(), bendEventLocalRepo(), bendOperationLocalRepo());
    }

    private ProjectsManager projectsManager() {
      // Builds its own ConduitManager, so one ProjectsManager carries four database helpers: one
      // for ProjectLocalRepo plus three inside the ConduitManager.
      return new ProjectsManager(projectLocalRepo(), conduitManager());
    }

    private CSVManager cSVManager() {
      // A new CSVConverter is made for every CSVManager requested.
      return new CSVManager(new CSVConverter());
    }

    private BendProjectListActivityViewModel bendProjectListActivityViewModel() {
      // The context comes straight from the module's static provide method rather than from
      // provideContextProvider.
      return new BendProjectListActivityViewModel(projectsManager(), cSVManager(), BendWorksModule_ProvideContextFactory.provideContext(bendWorksModule));
    }

    private CreateProjectActivityViewModel createProjectActivityViewModel() {
      return new CreateProjectActivityViewModel(projectsManager());
    }

    private ThumbnailManager thumbnailManager() {
      return new ThumbnailManager(BendWorksModule_ProvideContextFactory.provideContext(bendWorksModule));
    }

    private ConduitConverter conduitConverter() {
      // Shares the cached MeasurementUnitManager with other consumers but gets its own new
      // ThumbnailManager.
      return new ConduitConverter(measurementUnitManagerProvider.get(), thumbnailManager(), BendWorksModule_ProvideContextFactory.provideContext(bendWorksModule));
    }

    private CreateConduitActivityViewModel createConduitActivityViewModel() {
      // Worked count: conduitManager() adds three database helpers and projectsManager() adds four
      // more, so one view model ends up with seven helpers and two distinct ConduitManager
      // objects.
      return new CreateConduitActivityViewModel(conduitManager(), cSVManager(), conduitConverter(), projectsManager());
    }

    private BendProjectDetailsActivityViewModel bendProjectDetailsActivityViewModel() {
      return new BendProjectDetailsActivityViewModel(conduitManager(), projectsManager(), settingsRepository());
    }

    private ConduitDetailsActivityViewModel conduitDetailsActivityViewModel() {
      // Mixes a fresh ConduitManager with the two shared managers, so unit and tool state seen
      // here matches what other screens see.
      return new ConduitDetailsActivityViewModel(BendWorksModule_ProvideContextFactory.provideContext(bendWorksModule), conduitManager(), measurementUnitManagerProvider.get(), bLEToolManagerProvider.get());
    }

    private BluetoothScanningDialogFragmentViewModel bluetoothScanningDialogFragmentViewModel() {
      return new BluetoothScanningDialogFragmentViewModel(BendWorksModule_ProvideContextFactory.provideContext(bendWorksModule), bLEToolManagerProvider.get());
    }

    private BendOperationCustomViewViewModel bendOperationCustomViewViewModel() {
      return new BendOperationCustomViewViewModel(BendWorksModule_ProvideContextFactory.provideContext(bendWorksModule), measurementUnitManagerProvider.get());
    }

    /**
     * Order matters: each create call reads the provider fields as they stand at that moment, so a
     * provider must be assigned before any line that passes it on; swapping the last two lines
     * would hand a null settingsRepositoryProvider to MeasurementUnitManager_Factory.
     */
    private void initialize(final BendWorksModule bendWorksModuleParam) {
      this.provideContextProvider = BendWorksModule_ProvideContextFactory.create(bendWorksModuleParam);
      this.provideAdapterProvider = BendWorksModule_ProvideAdapterFactory.create(bendWorksModuleParam);
      // The scanner depends on the adapter provider and is resolved only when something asks for
      // it, at the latest when the device connection manager is first built.
      this.provideBLEScannerProvider = BendWorksModule_ProvideBLEScannerFactory.create(bendWorksModuleParam, provideAdapterProvider);
      // Caching here means the proxy and the communication manager below both talk to one
      // BLEDeviceConnectionManager, built on first use together with its context and scanner.
      this.bLEDeviceConnectionManagerProvider = DoubleCheck.provider(BLEDeviceConnectionManager_Factory.create(provideContextProvider, provideBLEScannerProvider));
      // The two factories created inline take no dependencies; the proxy itself is unscoped, but
      // it is normally reached only through the cached BLEToolManager.
      this.bLEToolConnectionProxyProvider = BLEToolConnectionProxy_Factory.create(bLEDeviceConnectionManagerProvider, ConnectedToolModelManager_Factory.create(), ProductManager_Factory.create(), provideContextProvider);
      this.bLEBenderToolCommunicationManagerProvider = BLEBenderToolCommunicationManager_Factory.create(bLEDeviceConnectionManagerProvider);
      // Because this provider is cached, the proxy and the communication manager are built once,
      // on the first request for BLEToolManager, such as injecting the application or any
      // activity.
      this.bLEToolManagerProvider = DoubleCheck.provider(BLEToolManager_Factory.create(provideContextProvider, bLEToolConnectionProxyProvider, bLEBenderToolCommunicationManagerProvider));
      this.settingsRepositoryProvider = SettingsRepository_Factory.create(provideContextProvider);
      // Cached, so the SettingsRepository pulled from settingsRepositoryProvider is created once,
      // when the first MeasurementUnitManager is requested.
      this.measurementUnitManagerProvider = DoubleCheck.provider(MeasurementUnitManager_Factory.create(settingsRepositoryProvider));
    }

    /**
     * Each public inject overload only forwards to the matching private method; the real member
     * assignment happens there.
     */
    @Override
    public void inject(SettingsActivity settingsActivity) {
      injectSettingsActivity(settingsActivity);
    }

    @Override
    public void inject(BendProjectListActivity bendProjectListActivity) {
      injectBendProjectListActivity(bendProjectListActivity);
    }

    @Override
    public void inject(CreateProjectActivity createProjectActivity) {
      injectCreateProjectActivity(createProjectActivity);
    }

    @Override
    public void inject(ImportBendFileActivity importBendFileActivity) {
      injectImportBendFileActivity(importBendFileActivity);
    }

    @Override
    public void inject(BendProjectDetailsActivity bendProjectDetailsActivity) {
      injectBendProjectDetailsActivity(bendProjectDetailsActivity);
    }

    @Override
    public void inject(FragmentConduitDetails fragmentConduitDetails) {
      injectFragmentConduitDetails(fragmentConduitDetails);
    }

    @Override
    public void inject(BluetoothScanningDialogFragment bluetoothScanningDialogFragment) {
      injectBluetoothScanningDialogFragment(bluetoothScanningDialogFragment);
    }

    @Override
    public void inject(BendWorksApplication bendWorksApplication) {
      injectBendWorksApplication(bendWorksApplication);
    }

    @Override
    public void inject(BendOperationCustomView bendOperationCustomView) {
      injectBendOperationCustomView(bendOperationCustomView);
    }

    @Override
    public void inject(BendDetailsView bendDetailsView) {
      injectBendDetailsView(bendDetailsView);
    }

    @Override
    public void inject(TermsAndConditionsActivity termsAndConditionsActivity) {
      injectTermsAndConditionsActivity(termsAndConditionsActivity);
    }

    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      // The base-class field is set first, then the subclass's own view model; activities take
      // this pattern while fragments and custom views skip the base step.
      BendWorksBaseActivity_MembersInjector.injectMBaseViewModel(instance, baseViewModel());
      SettingsActivity_MembersInjector.injectMViewModel(instance, settingsActivityViewModel());
      return instance;
    }

    private BendProjectListActivity injectBendProjectListActivity(BendProjectListActivity instance) {
      BendWorksBaseActivity_MembersInjector.injectMBaseViewModel(instance, baseViewModel());
      BendProjectListActivity_MembersInjector.injectMViewModel(instance, bendProjectListActivityViewModel());
      return instance;
    }

    private CreateProjectActivity injectCreateProjectActivity(CreateProjectActivity instance) {
      BendWorksBaseActivity_MembersInjector.injectMBaseViewModel(instance, baseViewModel());
      CreateProjectActivity_MembersInjector.injectMViewModel(instance, createProjectActivityViewModel());
      return instance;
    }

    private ImportBendFileActivity injectImportBendFileActivity(ImportBendFileActivity instance) {
      BendWorksBaseActivity_MembersInjector.injectMBaseViewModel(instance, baseViewModel());
      // This screen receives a CreateConduitActivityViewModel, the heaviest graph here with its
      // seven database helpers.
      ImportBendFileActivity_MembersInjector.injectMViewModel(instance, createConduitActivityViewModel());
      return instance;
    }

    private BendProjectDetailsActivity injectBendProjectDetailsActivity(BendProjectDetailsActivity instance) {
      BendWorksBaseActivity_MembersInjector.injectMBaseViewModel(instance, baseViewModel());
      BendProjectDetailsActivity_MembersInjector.injectMViewModel(instance, bendProjectDetailsActivityViewModel());
      return instance;
    }

    private FragmentConduitDetails injectFragmentConduitDetails(FragmentConduitDetails instance) {
      // No base view model is assigned; the fragment gets only its own view model.
      FragmentConduitDetails_MembersInjector.injectMViewModel(instance, conduitDetailsActivityViewModel());
      return instance;
    }

    private BluetoothScanningDialogFragment injectBluetoothScanningDialogFragment(BluetoothScanningDialogFragment instance) {
      // Like the other fragment, this dialog receives only its own view model and no base view
      // model.
      BluetoothScanningDialogFragment_MembersInjector.injectMViewModel(instance, bluetoothScanningDialogFragmentViewModel());
      return instance;
    }

    private BendWorksApplication injectBendWorksApplication(BendWorksApplication instance) {
      // Hands the application the same cached BLEToolManager that every BaseViewModel receives.
      BendWorksApplication_MembersInjector.injectMBLEToolManager(instance, bLEToolManagerProvider.get());
      return instance;
    }

    private BendOperationCustomView injectBendOperationCustomView(BendOperationCustomView instance) {
      // The custom view gets a view model sharing the cached MeasurementUnitManager.
      BendOperationCustomView_MembersInjector.injectMViewModel(instance, bendOperationCustomViewViewModel());
      return instance;
    }

    private BendDetailsView injectBendDetailsView(BendDetailsView instance) {
      // Receives the shared MeasurementUnitManager directly rather than through a view model.
      BendDetailsView_MembersInjector.injectMMeasurementUnitsManager(instance, measurementUnitManagerProvider.get());
      return instance;
    }

    private TermsAndConditionsActivity injectTermsAndConditionsActivity(
        TermsAndConditionsActivity instance) {
      // Gets only the base view model, since this activity has no view model of its own to assign.
      BendWorksBaseActivity_MembersInjector.injectMBaseViewModel(instance, baseViewModel());
      return instance;
    }
  }
}
