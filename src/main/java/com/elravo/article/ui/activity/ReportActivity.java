package com.elravo.article.ui.activity;

/**
 * The report entry of MainActivity: a report is sent as feedback (comment and contact).
 */
public class ReportActivity extends FeedBackActivity {
}
