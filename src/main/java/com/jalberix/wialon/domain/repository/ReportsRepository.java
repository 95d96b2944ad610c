package com.jalberix.wialon.domain.repository;

import com.jalberix.wialon.domain.entities.reports.ReportResult;
import com.jalberix.wialon.domain.entities.reports.ReportsSettings;
import com.jalberix.wialon.domain.entities.reports.Template;
import java.util.List;

/**
 * Report templates, report settings of a unit and the report file last made.
 * Declared in Java so that callers reach its getters both as calls and as Kotlin properties.
 */
public interface ReportsRepository {
    List<Template> getTemplates();
    List<Template> getCachedTemplates();
    ReportsSettings getReportsSettings(long unitId);
    ReportResult getReportResult();
    ReportResult generateReport(long itemId, String name, Template template, long intervalFrom, long intervalTo,
                                String pageOrientation);
    boolean isReportAvailable();
}
