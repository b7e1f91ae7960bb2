/*
 * Builds an AcceptTermsInteractor on demand for dependency injection. get pulls an
 * EnrollmentRepository from the stored provider and passes it, with the stored module, to the
 * static acceptTermsInteractor, which has the module construct the interactor.
 */
package ru.evtatia.sdk.auth.acceptTerms.di;

import nskobfuscated.provider.DiProvider;
import nskobfuscated.inject.Factory;
import nskobfuscated.inject.Preconditions;

import ru.evtatia.sdk.auth.acceptTerms.impl.AcceptTermsInteractor;
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentRepository;

public final class AcceptTermsModule_AcceptTermsInteractorFactory implements Factory<AcceptTermsInteractor> {
  private final AcceptTermsModule module;

  private final DiProvider<EnrollmentRepository> enrollmentRepositoryProvider;

  public AcceptTermsModule_AcceptTermsInteractorFactory(AcceptTermsModule module,
      DiProvider<EnrollmentRepository> enrollmentRepositoryProvider) {
    this.module = module;
    this.enrollmentRepositoryProvider = enrollmentRepositoryProvider;
  }

  public static AcceptTermsModule_AcceptTermsInteractorFactory create(AcceptTermsModule module,
      DiProvider<EnrollmentRepository> enrollmentRepositoryProvider) {
    return new AcceptTermsModule_AcceptTermsInteractorFactory(module, enrollmentRepositoryProvider);
  }

  @Override
  public AcceptTermsInteractor get() {
    // The repository is fetched from the provider on each call, not at construction, so creating
    // the factory does not need a repository yet.
    return acceptTermsInteractor(module, enrollmentRepositoryProvider.get());
  }

  public static AcceptTermsInteractor acceptTermsInteractor(AcceptTermsModule module,
      EnrollmentRepository enrollmentRepository) {
    // The module's result goes through Preconditions.checkNotNull before it is returned.
    return Preconditions.checkNotNull(module.acceptTermsInteractor(enrollmentRepository));
  }
}
