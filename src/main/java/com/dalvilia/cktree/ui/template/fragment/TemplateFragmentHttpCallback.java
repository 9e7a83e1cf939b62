/*
 * Routes HTTP outcomes for a TemplateFragment: a failure is handed, with this callback, to
 * HttpCallBackListenerDefaults.onFailed, and a successful result string goes with the held
 * fragment to TemplateFragment.onTemplateTabsLoaded.
 */
package com.dalvilia.cktree.ui.template.fragment;

import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;

import listener.HttpCallBackListenerDefaults;

public final class TemplateFragmentHttpCallback implements HttpCallBackListener {
  public final TemplateFragment fragment;

  public TemplateFragmentHttpCallback(TemplateFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFailed(String flag, String result) {
    HttpCallBackListenerDefaults.onFailed(this, flag, result);
  }

  @Override
  public void onSuccess(String result) {
    TemplateFragment.onTemplateTabsLoaded(fragment, result);
  }
}
