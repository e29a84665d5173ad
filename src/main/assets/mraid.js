// The page side of the MRAID bridge, injected into each ad by MraidAdController.
// The ad calls window.mraid; each call goes to the app as a navigation to
// "mraid://" + {"functionName":...,"args":{...}}, one at a time: the next one goes when the app
// answers mraidbridge.nativeCallComplete. The app reports changes through
// mraidbridge.fireChangeEvent({name: value}) and readiness through mraidbridge.fireReadyEvent().
(function () {
  var listeners = {}, queue = [], busy = false;
  var props = {
    state: 'loading', viewable: false, placementType: 'inline', supports: {},
    screenSize: {width: 0, height: 0}, size: {width: 0, height: 0},
    expandProperties: {useCustomClose: false, isModal: true},
    resizeProperties: null, orientationProperties: {allowOrientationChange: true, forceOrientation: 'none'}
  };

  function fire(event, args) {
    (listeners[event] || []).slice().forEach(function (listener) { listener.apply(null, args); });
  }

  function call(functionName, args) {
    queue.push('mraid://' + JSON.stringify({functionName: functionName, args: args || {}}));
    next();
  }

  function next() {
    if (!busy && queue.length) {
      busy = true;
      window.location.href = queue.shift();
    }
  }

  window.mraidbridge = {
    fireChangeEvent: function (changes) {
      for (var name in changes) {
        var value = changes[name];
        if (name === 'error') {
          fire('error', [value.message, value.action]);
          continue;
        }
        var changed = JSON.stringify(props[name]) !== JSON.stringify(value);
        props[name] = value;
        if (name === 'state' && changed) fire('stateChange', [value]);
        if (name === 'viewable' && changed) fire('viewableChange', [value]);
        if (name === 'size' && changed) fire('sizeChange', [value.width, value.height]);
      }
    },
    nativeCallComplete: function (url) {
      busy = false;
      next();
    },
    fireReadyEvent: function () {
      fire('ready', []);
    }
  };

  window.mraid = {
    getVersion: function () { return '2.0'; },
    getState: function () { return props.state; },
    isViewable: function () { return props.viewable; },
    getPlacementType: function () { return props.placementType; },
    getScreenSize: function () { return props.screenSize; },
    getMaxSize: function () { return props.screenSize; },
    supports: function (feature) { return props.supports[feature] === true; },
    addEventListener: function (event, listener) {
      (listeners[event] = listeners[event] || []).push(listener);
    },
    removeEventListener: function (event, listener) {
      listeners[event] = (listeners[event] || []).filter(function (l) { return listener && l !== listener; });
    },
    open: function (url) { call('open', {url: url}); },
    close: function () { call('close'); },
    expand: function () {
      call('expand', {shouldUseCustomClose: String(props.expandProperties.useCustomClose),
        lockOrientation: String(props.expandProperties.lockOrientation === true)});
    },
    getExpandProperties: function () { return props.expandProperties; },
    setExpandProperties: function (properties) { props.expandProperties = properties; },
    useCustomClose: function (custom) {
      props.expandProperties.useCustomClose = custom;
      call('usecustomclose', {shouldUseCustomClose: String(custom)});
    },
    getResizeProperties: function () { return props.resizeProperties; },
    setResizeProperties: function (properties) {
      props.resizeProperties = properties;
      call('setResizeProperties', {resizeProperties: {width: String(properties.width), height: String(properties.height)}});
    },
    resize: function () { call('resize'); },
    getOrientationProperties: function () { return props.orientationProperties; },
    setOrientationProperties: function (properties) {
      call('setOrientationProperties', {orientationProperties: {
        allowOrientationChange: String(properties.allowOrientationChange !== false),
        forceOrientation: properties.forceOrientation || 'none'}});
    },
    createCalendarEvent: function (event) {
      call('createCalendarEvent', {start: event.start, end: event.end, location: event.location || '',
        summary: event.summary || event.description || '', description: event.description || ''});
    },
    playVideo: function (uri) { call('playVideo', {uri: uri}); },
    storePicture: function (uri) { call('storePicture', {uri: uri}); }
  };
})();
