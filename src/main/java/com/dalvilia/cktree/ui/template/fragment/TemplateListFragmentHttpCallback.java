/*
 * Routes HTTP outcomes for a TemplateListFragment: failures are delegated, with this callback, to
 * HttpCallBackListenerDefaults.onFailed, while a successful result string is passed with the held
 * fragment to TemplateListFragment.onReqTemplateResult.
 */
package com.dalvilia.cktree.ui.template.fragment;

import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;

import listener.HttpCallBackListenerDefaults;

public final class TemplateListFragmentHttpCallback implements HttpCallBackListener {
  public final TemplateListFragment fragment;

  public TemplateListFragmentHttpCallback(TemplateListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFailed(String flag, String result) {
    HttpCallBackListenerDefaults.onFailed(this, flag, result);
  }

  @Override
  public void onSuccess(String result) {
    TemplateListFragment.onReqTemplateResult(fragment, result);
  }
}
