(function () {
  // Injected after every trusted page load; installs once per page.
  if (window.__aiToolResultBridge || !window.Android) return;
  window.__aiToolResultBridge = true;
  // The page reports results and navigation with window.postMessage; each message from this page's
  // own origin goes to Android.postMessage, which reads type/pageType/url/resultUrl from it.
  window.addEventListener('message', function (event) {
    if (event.origin !== window.location.origin || event.data == null) return;
    var data = event.data;
    window.Android.postMessage(typeof data === 'string' ? data : JSON.stringify(data));
  });
})();
