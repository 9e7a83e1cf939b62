/*
 * Adapts HTTP callbacks for a TemplateChildFragment: a failure goes to
 * HttpCallBackListenerDefaults.onFailed along with this callback, and a successful result string
 * is passed with the held fragment to TemplateChildFragment.handleFilterResponse.
 */
package com.dalvilia.cktree.ui.template.fragment;

import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;

import listener.HttpCallBackListenerDefaults;

public final class TemplateChildFragmentHttpCallback implements HttpCallBackListener {
  public final TemplateChildFragment fragment;

  public TemplateChildFragmentHttpCallback(TemplateChildFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFailed(String flag, String result) {
    HttpCallBackListenerDefaults.onFailed(this, flag, result);
  }

  @Override
  public void onSuccess(String result) {
    TemplateChildFragment.handleFilterResponse(fragment, result);
  }
}
