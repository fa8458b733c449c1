/*
 * Builds a web-view screen for one diagnosis report by putting the diagnostic id into the sn query
 * parameter of a fixed report address and setting a fixed title.
 */
package com.belvevia.formaintenance.v4.repair.report

import com.belvevia.formaintenance.v4.web.WebViewFragment

class DiagnosisReportFragment : WebViewFragment() {
    companion object {
        fun create(diagnosticId: String): DiagnosisReportFragment {
            val url = "http://share.reports.example/report/h5?sn=$diagnosticId"
            return DiagnosisReportFragment().apply {
                this.url = url
                title = "检测报告"
            }
        }
    }
}
