// Served after pay.js: the page's Google Pay client asks the app (window.GooglePayHelper) instead of
// the browser, and the app answers through GooglePayHelperResponse(action, response).
(function () {
  var pending = {};
  window.GooglePayHelperResponse = function (action, response) {
    var calls = pending[action.toLowerCase()] || [];
    delete pending[action.toLowerCase()];
    var answer = JSON.parse(response);
    calls.forEach(function (call) {
      if (answer && answer.statusCode) { call.reject(answer); } else { call.resolve(answer); }
    });
  };
  function ask(action, request) {
    return new Promise(function (resolve, reject) {
      var key = action.toLowerCase();
      (pending[key] = pending[key] || []).push({resolve: resolve, reject: reject});
      window.GooglePayHelper.proxyRequest(action, JSON.stringify(request));
    });
  }
  if (window.google && google.payments && google.payments.api && google.payments.api.PaymentsClient) {
    var proto = google.payments.api.PaymentsClient.prototype;
    proto.isReadyToPay = function (request) { return ask("isReadyToPay", request); };
    proto.loadPaymentData = function (request) { return ask("loadPaymentData", request); };
  }
})();
