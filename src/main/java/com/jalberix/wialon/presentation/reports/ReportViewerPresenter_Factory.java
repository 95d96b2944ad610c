/*
 * Supplies ReportViewerPresenter instances that combine a GenerateReport action with an
 * IntentNavigator. get resolves generateReportProvider first and intentNavigatorProvider second,
 * then newInstance passes both to the presenter constructor.
 */
package com.jalberix.wialon.presentation.reports;

import com.jalberix.wialon.domain.interactor.reports.GenerateReport;
import com.jalberix.wialon.presentation.IntentNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportViewerPresenter_Factory implements Factory<ReportViewerPresenter> {
  private final Provider<GenerateReport> generateReportProvider;

  private final Provider<IntentNavigator> intentNavigatorProvider;

  public ReportViewerPresenter_Factory(
      Provider<GenerateReport> generateReportProvider,
      Provider<IntentNavigator> intentNavigatorProvider) {
    this.generateReportProvider = generateReportProvider;
    this.intentNavigatorProvider = intentNavigatorProvider;
  }

  @Override
  public ReportViewerPresenter get() {
    // Every call yields a new presenter; whether the GenerateReport and IntentNavigator objects it
    // receives are shared elsewhere is decided by how their providers are bound, not here.
    return newInstance(generateReportProvider.get(), intentNavigatorProvider.get());
  }

  public static ReportViewerPresenter_Factory create(
      Provider<GenerateReport> generateReportProvider,
      Provider<IntentNavigator> intentNavigatorProvider) {
    return new ReportViewerPresenter_Factory(generateReportProvider, intentNavigatorProvider);
  }

  public static ReportViewerPresenter newInstance(
      GenerateReport generateReport, IntentNavigator intentNavigator) {
    return new ReportViewerPresenter(generateReport, intentNavigator);
  }
}
